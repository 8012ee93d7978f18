// Stand-in for the Kidoz SDK's rewarded ad (an ad service, not rebuilt): load answers loaded, show
// answers shown, impression, reward and closed, each posted on the main looper.
package com.kidoz.sdk.api.ads.fullscreen.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class RewardedAd {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final RewardedAdCallback callback;
    private boolean loaded = true;

    private RewardedAd(RewardedAdCallback callback) {
        this.callback = callback;
    }

    public static void load(Activity activity, RewardedAdCallback callback) {
        main.post(() -> callback.onAdLoaded(new RewardedAd(callback)));
    }

    public boolean isLoaded() { return loaded; }

    /**
     * Rewards and closes at once; Kidoz waits on the viewer.
     */
    public void show() {
        loaded = false;
        main.post(() -> {
            callback.onAdShown(this);
            callback.onAdImpression();
            callback.onRewardReceived();
            callback.onAdClosed(this);
        });
    }
}
