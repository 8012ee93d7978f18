// Stand-in for the Google Mobile Ads SDK's banner view (an ad service, not rebuilt): a load answers
// loaded on the main looper; the size and ad unit are taken once per view, as the SDK does.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;

    protected BaseAdView(Context context) {
        super(context);
    }

    public AdSize getAdSize() { return adSize; }

    public void setAdSize(AdSize value) {
        if (adSize != null) throw new IllegalStateException("The ad size can only be set once on AdView.");
        adSize = value;
    }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String value) {
        if (adUnitId != null) throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
        adUnitId = value;
    }

    public AdListener getAdListener() { return adListener; }

    public void setAdListener(AdListener value) { adListener = value; }

    public OnPaidEventListener getOnPaidEventListener() { return onPaidEventListener; }

    public void setOnPaidEventListener(OnPaidEventListener value) { onPaidEventListener = value; }

    public ResponseInfo getResponseInfo() { return responseInfo; }

    /**
     * Loads even without an ad size or ad unit here, while the SDK throws when either is unset.
     */
    public void loadAd(AdRequest request) {
        main.post(() -> {
            responseInfo = new ResponseInfo();
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {
        adListener = null;
        main.removeCallbacksAndMessages(null);
    }
}
