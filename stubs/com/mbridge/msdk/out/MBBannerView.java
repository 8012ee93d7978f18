// Stand-in for the Mintegral SDK's banner view (an ad service, not rebuilt): a bid load answers
// success on the main looper, being attached to a window is the impression, a tap the click.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MBBannerView extends FrameLayout {
    private MBridgeIds ids;
    private BannerAdListener listener;
    private String requestId;

    public MBBannerView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) listener.onClick(ids);
        });
    }

    public void init(BannerSize size, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId, null);
    }

    public void setRefreshTime(int seconds) { }

    public void setAllowShowCloseBtn(boolean allow) { }

    public void setBannerAdListener(BannerAdListener listener) { this.listener = listener; }

    public void loadFromBid(String bidToken) {
        ids = new MBridgeIds(ids.getPlacementId(), ids.getUnitId(), bidToken);
        // Always succeeds here; the real SDK fetches the bid ad and may report a load failure.
        new Handler(Looper.getMainLooper()).post(() -> {
            requestId = "mb-" + bidToken;
            if (listener != null) listener.onLoadSuccessed(ids);
        });
    }

    public String getRequestId() { return requestId; }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null && requestId != null) listener.onLogImpression(ids);
    }

    public void release() { listener = null; }
}
