// Stand-in for the Kidoz SDK's interstitial (an ad service, not rebuilt): load answers loaded,
// show answers shown, impression and closed, each posted on the main looper.
package com.kidoz.sdk.api.ads.fullscreen.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final InterstitialAdCallback callback;
    private boolean loaded = true;

    private InterstitialAd(InterstitialAdCallback callback) {
        this.callback = callback;
    }

    public static void load(Activity activity, InterstitialAdCallback callback) {
        main.post(() -> callback.onAdLoaded(new InterstitialAd(callback)));
    }

    public boolean isLoaded() { return loaded; }

    /**
     * Closes at once here; Kidoz waits for dismissal.
     */
    public void show() {
        loaded = false;
        main.post(() -> {
            callback.onAdShown(this);
            callback.onAdImpression();
            callback.onAdClosed(this);
        });
    }
}
