// Stand-in for the IronSource SDK's demand-only banner layout (an ad service, not rebuilt): holds
// the loaded banner view; its attach to a window is the shown event, a tap the click.
package com.ironsource.mediationsdk.demandOnly;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class ISDemandOnlyBannerLayout extends FrameLayout {
    private ISDemandOnlyBannerListener listener;
    private View bannerView;
    private boolean destroyed;

    public ISDemandOnlyBannerLayout(Context context) { super(context); }

    public void setBannerDemandOnlyListener(ISDemandOnlyBannerListener listener) { this.listener = listener; }

    public ISDemandOnlyBannerListener getListener() { return listener; }

    public View getBannerView() { return bannerView; }

    /** Puts the loaded banner in the layout. */
    public void setBannerView(String instanceId, View view) {
        bannerView = view;
        addView(view);
        setOnClickListener(v -> listener.onBannerAdClicked(instanceId));
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                removeOnAttachStateChangeListener(this);
                listener.onBannerAdShown(instanceId);
            }

            @Override
            public void onViewDetachedFromWindow(View v) { }
        });
    }

    public boolean isDestroyed() { return destroyed; }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
