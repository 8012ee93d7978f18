// Stand-in for the Vungle SDK's ad base (an ad service, not rebuilt): a load of the bid markup
// answers on the main looper, failing while the SDK is not initialized or without markup.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class BaseAd {
    protected final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    protected BaseAdListener listener;
    private String creativeId;

    protected BaseAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public Context getContext() { return context; }

    public String getPlacementId() { return placementId; }

    public String getCreativeId() { return creativeId; }

    public void setAdListener(BaseAdListener listener) { this.listener = listener; }

    public void load(String adMarkup) {
        main.post(() -> {
            if (listener == null) return;
            if (!VungleAds.isInitialized()) {
                listener.onAdFailedToLoad(this, new VungleError(VungleError.SDK_NOT_INITIALIZED, "SDK not initialized"));
            } else if (adMarkup == null || adMarkup.isEmpty()) {
                listener.onAdFailedToLoad(this, new VungleError(VungleError.INVALID_ADM, "Empty ad markup"));
            } else {
                creativeId = "vungle-" + Integer.toHexString(adMarkup.hashCode());
                onLoaded();
                listener.onAdLoaded(this);
            }
        });
    }

    /** Prepares the loaded creative before the listener hears of it. */
    protected void onLoaded() { }
}
