// Stand-in for the AdColony SDK (an ad service, not rebuilt): configure() sets the app options that
// stay null until then; requests answer on the main looper, not filled for a zone known to be
// invalid or of the other format (type 1 is banner), filled otherwise; signals are a fresh token
// once configured. Zone settings are known only once put.
package com.adcolony.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AdColony {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<String, AdColonyZone> zones = new HashMap<>();
    private static Context context;
    private static AdColonyAppOptions appOptions;
    private static AdColonyRewardListener rewardListener;

    public static boolean configure(Context context, AdColonyAppOptions options, String appId) {
        if (appId == null || appId.isEmpty()) return false;
        AdColony.context = context;
        appOptions = options;
        return true;
    }

    /** Forgets the configuration. */
    public static void disable() {
        appOptions = null;
        zones.clear();
    }

    public static AdColonyAppOptions getAppOptions() { return appOptions; }

    public static String getSDKVersion() { return "4.8.0"; }

    public static AdColonyZone getZone(String zoneId) { return zones.get(zoneId); }

    /** Sets what the SDK's configuration says of a zone. */
    public static void putZone(AdColonyZone zone) { zones.put(zone.getZoneID(), zone); }

    public static void setRewardListener(AdColonyRewardListener listener) { rewardListener = listener; }

    static AdColonyRewardListener getRewardListener() { return rewardListener; }

    public static void requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize size,
                                     AdColonyAdOptions options) {
        AdColonyZone zone = zones.get(zoneId);
        main.post(() -> {
            if (zone != null && (zone.getZoneType() != 1 || !zone.isValid())) listener.onRequestNotFilled(zone);
            else listener.onRequestFilled(new AdColonyAdView(context, zoneId, listener));
        });
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener,
                                           AdColonyAdOptions options) {
        AdColonyZone zone = zones.get(zoneId);
        main.post(() -> {
            if (zone != null && (zone.getZoneType() == 1 || !zone.isValid())) listener.onRequestNotFilled(zone);
            else listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
        });
    }

    public static void collectSignals(AdColonySignalsListener listener) {
        main.post(() -> {
            if (appOptions == null) listener.onFailure();
            else listener.onSuccess(UUID.randomUUID().toString());
        });
    }
}
