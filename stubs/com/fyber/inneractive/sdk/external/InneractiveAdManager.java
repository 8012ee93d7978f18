// Stand-in for the DT Exchange (Fyber) SDK's manager (an ad service, not rebuilt): keeps the
// mediation, user and privacy values it is given, and initializes with any non-empty app id,
// answering on the main looper. destroy() forgets all of it.
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stores each setting in a static field and reports successful initialization for any non-empty
 * app id, unlike the DT Exchange SDK, which can also fail for an app id it does not know.
 */
public class InneractiveAdManager {
    private static boolean initialized;
    private static String mediationName;
    private static String mediationVersion;
    private static boolean child;
    private static InneractiveUserConfig userParams;
    private static String userId;
    private static Boolean gdprConsent;
    private static String gdprConsentString;
    private static String usPrivacyString;

    public interface InitializationListener {
        void onInneractiveInitialized(boolean success, String error);
    }

    public static void initialize(Context context, String appId, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = appId != null && !appId.isEmpty();
            listener.onInneractiveInitialized(initialized, initialized ? null : "Invalid app id");
        });
    }

    public static boolean wasInitialized() { return initialized; }

    public static void destroy() {
        initialized = false;
        mediationName = null;
        mediationVersion = null;
        child = false;
        userParams = null;
        userId = null;
        gdprConsent = null;
        gdprConsentString = null;
        usPrivacyString = null;
    }

    public static String getVersion() { return "8.2.5"; }

    public static void setMediationName(String name) { mediationName = name; }

    public static String getMediationName() { return mediationName; }

    public static void setMediationVersion(String version) { mediationVersion = version; }

    public static String getMediationVersion() { return mediationVersion; }

    public static void currentAudienceIsAChild() { child = true; }

    public static boolean isCurrentAudienceAChild() { return child; }

    public static void setUserParams(InneractiveUserConfig config) { userParams = config; }

    public static InneractiveUserConfig getUserParams() { return userParams; }

    /**
     * The log level is ignored in this stub, unlike the SDK, which uses it to filter its own
     * logging.
     */
    public static void setLogLevel(int level) { }

    public static void setMuteVideo(boolean mute) { }

    public static void setUserId(String id) { userId = id; }

    public static String getUserId() { return userId; }

    public static void setGdprConsent(boolean consent) { gdprConsent = consent; }

    public static Boolean getGdprConsent() { return gdprConsent; }

    public static void setGdprConsentString(String consent) { gdprConsentString = consent; }

    public static String getGdprConsentString() { return gdprConsentString; }

    public static void setUSPrivacyString(String value) { usPrivacyString = value; }

    public static String getUSPrivacyString() { return usPrivacyString; }
}
