// Stand-in for the Chartboost SDK's cache error (an ad service, not rebuilt).
package com.chartboost.sdk.events;

public class CacheError {
    public enum Code { INTERNAL, INTERNET_UNAVAILABLE, NETWORK_FAILURE, NO_AD_FOUND, SESSION_NOT_STARTED, BANNER_DISABLED }

    public final Code code;
    public final Exception exception;

    public CacheError(Code code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }
}
