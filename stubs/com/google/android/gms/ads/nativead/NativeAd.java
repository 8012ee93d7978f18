// Stand-in for the Google Mobile Ads SDK's native ad (an ad service, not rebuilt): the ad's text
// assets and its click, reported to the loader's listener.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public class NativeAd {
    private final ResponseInfo responseInfo = new ResponseInfo();
    private final String headline;
    private AdListener listener;
    private OnPaidEventListener onPaidEventListener;

    public NativeAd(String headline, AdListener listener) {
        this.headline = headline;
        this.listener = listener;
    }

    public String getHeadline() { return headline; }

    /**
     * Always null here, while the SDK returns the asset when the ad has one.
     */
    public String getBody() { return null; }

    public String getCallToAction() { return null; }

    public String getAdvertiser() { return null; }

    public ResponseInfo getResponseInfo() { return responseInfo; }

    public OnPaidEventListener getOnPaidEventListener() { return onPaidEventListener; }

    public void setOnPaidEventListener(OnPaidEventListener value) { onPaidEventListener = value; }

    void performClick() {
        if (listener != null) listener.onAdClicked();
    }

    public void destroy() {
        listener = null;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
