// Stand-in for the Vungle SDK's error (an ad service, not rebuilt): a code and its message.
package com.vungle.ads;

public class VungleError extends Exception {
    public static final int NO_SERVE = 1;
    public static final int NETWORK_ERROR = 2;
    public static final int NETWORK_TIMEOUT = 3;
    public static final int INVALID_APP_ID = 4;
    public static final int INVALID_ADM = 5;
    public static final int PLACEMENT_NOT_FOUND = 6;
    public static final int SDK_NOT_INITIALIZED = 7;
    public static final int AD_EXPIRED = 8;
    public static final int INTERNAL_ERROR = 9;

    private final int code;

    public VungleError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() { return code; }

    public String getErrorMessage() { return getMessage(); }
}
