// Stand-in for the Chartboost SDK's show error (an ad service, not rebuilt).
package com.chartboost.sdk.events;

public class ShowError {
    public enum Code { INTERNAL, NO_CACHED_AD }

    public final Code code;
    public final Exception exception;

    public ShowError(Code code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }
}
