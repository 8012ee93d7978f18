// Stand-in for the Chartboost SDK's click error (an ad service, not rebuilt).
package com.chartboost.sdk.events;

public class ClickError {
    public enum Code { INTERNAL, URI_INVALID }

    public final Code code;

    public ClickError(Code code) {
        this.code = code;
    }
}
