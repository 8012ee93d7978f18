// Stand-in for the Kidoz SDK's error (an ad service, not rebuilt).
package com.kidoz.sdk.api.general;

public class KidozError {
    public final int errorCode;
    public final String message;

    public KidozError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
