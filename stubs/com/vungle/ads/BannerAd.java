// Stand-in for the Vungle SDK's banner (an ad service, not rebuilt): the loaded banner view reports
// its impression when attached to a window and its clicks.
package com.vungle.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class BannerAd extends BaseAd {
    private FrameLayout bannerView;

    /**
     * The size is ignored here; Vungle sizes the banner view by it.
     */
    public BannerAd(Context context, String placementId, BannerAdSize size) { super(context, placementId); }

    @Override
    protected void onLoaded() {
        bannerView = new FrameLayout(getContext());
        bannerView.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(this);
        });
        bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                bannerView.removeOnAttachStateChangeListener(this);
                if (listener != null) listener.onAdImpression(BannerAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) { }
        });
    }

    public FrameLayout getBannerView() { return bannerView; }

    public void finishAd() {
        listener = null;
        bannerView = null;
    }
}
