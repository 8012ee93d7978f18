// Stand-in for the Mintegral SDK's bid interstitial (an ad service, not rebuilt): a bid load
// answers campaign and resource success, a show answers show, video complete and close, each
// posted on the main looper.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MBBidNewInterstitialHandler {
    private final Handler main = new Handler(Looper.getMainLooper());
    private MBridgeIds ids;
    private NewInterstitialListener listener;
    private String requestId;
    private boolean bidReady;

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId, null);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) { this.listener = listener; }

    public void playVideoMute(int mute) { }

    /**
     * Any bid token loads here with no server call; Mintegral can fail through onResourceLoadFail.
     */
    public void loadFromBid(String bidToken) {
        ids = new MBridgeIds(ids.getPlacementId(), ids.getUnitId(), bidToken);
        main.post(() -> {
            requestId = "mb-" + bidToken;
            bidReady = true;
            if (listener == null) return;
            listener.onLoadCampaignSuccess(ids);
            listener.onResourceLoadSuccess(ids);
        });
    }

    public String getRequestId() { return requestId; }

    public boolean isBidReady() { return bidReady; }

    public void showFromBid() {
        bidReady = false;
        main.post(() -> {
            if (listener == null) return;
            listener.onAdShow(ids);
            listener.onVideoComplete(ids);
            listener.onAdClose(ids, new RewardInfo());
        });
    }
}
