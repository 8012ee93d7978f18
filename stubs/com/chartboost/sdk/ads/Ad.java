// Stand-in for the Chartboost SDK's full-screen ad (an ad service, not rebuilt): cache answers
// loaded, show answers shown, impression and dismiss, each posted on the main looper.
package com.chartboost.sdk.ads;

import android.os.Handler;
import android.os.Looper;
import com.chartboost.sdk.callbacks.DismissibleAdCallback;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowEvent;
import java.util.UUID;

/**
 * Each cache succeeds, and show runs the whole show-to-dismiss sequence even with nothing cached,
 * where the real SDK reports a show error.
 */
public abstract class Ad {
    protected final Handler main = new Handler(Looper.getMainLooper());
    protected final String adID = UUID.randomUUID().toString();
    private final DismissibleAdCallback callback;
    private boolean cached;

    protected Ad(DismissibleAdCallback callback) {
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
        cached = false;
        main.post(() -> {
            callback.onAdRequestedToShow(new ShowEvent(adID));
            callback.onAdShown(new ShowEvent(adID), null);
            callback.onImpressionRecorded(new ImpressionEvent(adID));
            onShown();
            callback.onAdDismiss(new DismissEvent(adID));
        });
    }

    protected void onShown() {}

    public void clearCache() { cached = false; }
}
