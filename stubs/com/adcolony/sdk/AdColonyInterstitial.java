// Stand-in for the AdColony SDK's full-screen ad (an ad service, not rebuilt): it expires 30
// minutes after its fill, with onExpiring at that time; a show answers open, the reward for a
// zone not known to be unrewarded, and close, on the main looper.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class AdColonyInterstitial {
    private static final long LIFETIME_MS = 30 * 60 * 1000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String zoneID;
    private final long expiresAt = SystemClock.uptimeMillis() + LIFETIME_MS;
    private AdColonyInterstitialListener listener;

    AdColonyInterstitial(String zoneID, AdColonyInterstitialListener listener) {
        this.zoneID = zoneID;
        this.listener = listener;
        main.postAtTime(() -> {
            if (this.listener != null) this.listener.onExpiring(this);
        }, expiresAt);
    }

    public String getZoneID() { return zoneID; }

    public boolean isExpired() { return SystemClock.uptimeMillis() >= expiresAt; }

    public boolean show() {
        if (listener == null || isExpired()) return false;
        AdColonyInterstitialListener shown = listener;
        listener = null;
        main.post(() -> {
            shown.onOpened(this);
            AdColonyZone zone = AdColony.getZone(zoneID);
            AdColonyRewardListener rewardListener = AdColony.getRewardListener();
            if (rewardListener != null && (zone == null || zone.isRewarded())) {
                rewardListener.onReward(new AdColonyReward(zoneID));
            }
            shown.onClosed(this);
        });
        return true;
    }

    public boolean destroy() {
        listener = null;
        return true;
    }
}
