// Stand-in for the mediation SDK's facade (the host is not available): its version, the shared
// targeting options and ad settings that adapters read.
package com.cleversolutions.ads.android;

public final class CAS {
    public static final TargetingOptions targetingOptions = new TargetingOptions();
    public static final AdsSettings settings = new AdsSettings();

    private CAS() {}

    /**
     * A fixed version here, where the real SDK reports its own build version.
     */
    public static String getSDKVersion() {
        return "3.0.0";
    }

    /** Gender: 0 unknown, 1 male, 2 female. Age 0 is unknown. */
    public static final class TargetingOptions {
        public int gender;
        public int age;
    }

    public static final class AdsSettings {
        public boolean debugMode;
        public boolean mutedAdSounds;
        public int bannerRefreshInterval = 30;
    }
}
