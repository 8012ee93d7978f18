// Stand-in for the Kidoz SDK's banner view (an ad service, not rebuilt): load answers loaded and
// show answers shown and impression, each posted on the main looper.
package com.kidoz.sdk.api.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class KidozBannerView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private BannerAdCallback listener;

    public KidozBannerView(Activity activity) {
        super(activity);
    }

    public void setKidozBannerListener(BannerAdCallback listener) { this.listener = listener; }

    /** Lays the banner out hidden until show. */
    public void setLayoutWithoutShowing() { setVisibility(INVISIBLE); }

    /**
     * Always answers loaded here; Kidoz can call onAdFailedToLoad.
     */
    public void load() {
        main.post(() -> listener.onAdLoaded());
    }

    public void show() {
        setVisibility(VISIBLE);
        main.post(() -> {
            listener.onAdShown();
            listener.onAdImpression();
        });
    }

    public void destroy() {
        listener = null;
        main.removeCallbacksAndMessages(null);
    }
}
