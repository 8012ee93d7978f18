// Stand-in for the DT Exchange (Fyber) SDK's full-screen controller (an ad service, not rebuilt): a
// show answers impression, reward (when a reward listener is set) and dismiss on the main looper.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private InneractiveFullscreenAdEventsListenerWithImpressionData listener;
    private InneractiveFullScreenAdRewardedListener rewardedListener;

    public void addContentController(InneractiveFullscreenVideoContentController controller) { }

    public void setEventsListener(InneractiveFullscreenAdEventsListenerWithImpressionData listener) {
        this.listener = listener;
    }

    public void setRewardedListener(InneractiveFullScreenAdRewardedListener listener) {
        rewardedListener = listener;
    }

    /**
     * Shows nothing here, and every event fires in one post, unlike the SDK's full-screen ad.
     */
    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdImpression(spot);
            listener.onAdImpression(spot, impressionData());
            if (rewardedListener != null) rewardedListener.onAdRewarded(spot);
            listener.onAdDismissed(spot);
        });
    }
}
