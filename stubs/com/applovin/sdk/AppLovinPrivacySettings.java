// Stand-in for the AppLovin SDK's privacy settings (an ad service, not rebuilt).
package com.applovin.sdk;

import android.content.Context;

/**
 * Each Context argument is ignored here; the values live only in static fields for the process.
 */
public final class AppLovinPrivacySettings {
    private static boolean userConsent;
    private static boolean doNotSell;
    private static boolean ageRestricted;

    private AppLovinPrivacySettings() {}

    public static void setHasUserConsent(boolean value, Context context) { userConsent = value; }

    public static boolean hasUserConsent(Context context) { return userConsent; }

    public static void setDoNotSell(boolean value, Context context) { doNotSell = value; }

    public static boolean isDoNotSell(Context context) { return doNotSell; }

    public static void setIsAgeRestrictedUser(boolean value, Context context) { ageRestricted = value; }

    public static boolean isAgeRestrictedUser(Context context) { return ageRestricted; }
}
