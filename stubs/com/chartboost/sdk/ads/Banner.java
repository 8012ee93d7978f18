// Stand-in for the Chartboost SDK's banner view (an ad service, not rebuilt): cache answers loaded
// and show answers shown and impression, each posted on the main looper.
package com.chartboost.sdk.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.BannerCallback;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowEvent;
import java.util.UUID;

/**
 * Each cache succeeds and show reports shown and impression even with nothing cached, where the
 * real SDK reports a show error.
 */
public class Banner extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adID = UUID.randomUUID().toString();
    private final BannerCallback callback;
    private boolean cached;

    public enum BannerSize { STANDARD, MEDIUM, LEADERBOARD }

    /**
     * Location, size and mediation are ignored in this stub.
     */
    public Banner(Context context, String location, BannerSize size, BannerCallback callback,
                  Mediation mediation) {
        super(context);
        this.callback = callback;
    }

    public boolean isCached() { return cached; }

    public void cache() {
        main.post(() -> {
            cached = true;
            callback.onAdLoaded(new CacheEvent(adID), null);
        });
    }

    public void show() {
        main.post(() -> {
            callback.onAdRequestedToShow(new ShowEvent(adID));
            callback.onAdShown(new ShowEvent(adID), null);
            callback.onImpressionRecorded(new ImpressionEvent(adID));
        });
    }

    public void clearCache() { cached = false; }

    public void detach() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }
}
