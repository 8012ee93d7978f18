// Stand-in for the HyprMX SDK (an ad service, not rebuilt): initialization with any non-empty
// distributor id completes on the main looper; it keeps the user id, consent and age flag given.
package com.hyprmx.android.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.hyprmx.android.sdk.consent.ConsentStatus;

/**
 * Any non-empty distributor id initializes successfully here, unlike the HyprMX SDK, which can
 * also fail on a network or server error.
 */
public class HyprMX {
    private static HyprMXState state = HyprMXState.NOT_INITIALIZED;
    private static String userId;
    private static ConsentStatus consentStatus = ConsentStatus.CONSENT_STATUS_UNKNOWN;
    private static boolean ageRestricted;

    public static void initialize(Context context, String distributorId, String userId, ConsentStatus consent,
                                  boolean ageRestrictedUser, HyprMXIf.HyprMXInitializationListener listener) {
        state = HyprMXState.INITIALIZING;
        HyprMX.userId = userId;
        consentStatus = consent;
        ageRestricted = ageRestrictedUser;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (distributorId == null || distributorId.isEmpty()) {
                state = HyprMXState.INITIALIZATION_FAILED;
                listener.initializationFailed();
            } else {
                state = HyprMXState.INITIALIZATION_COMPLETE;
                listener.initializationComplete();
            }
        });
    }

    public static HyprMXState getInitializationState() { return state; }

    public static String getUserId() { return userId; }

    public static boolean isAgeRestricted() { return ageRestricted; }

    public static ConsentStatus getConsentStatus() { return consentStatus; }

    public static void setConsentStatus(ConsentStatus consent) { consentStatus = consent; }
}
