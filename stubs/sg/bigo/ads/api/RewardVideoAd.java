// Stand-in for the Bigo Ads SDK's rewarded video ad (an ad service, not rebuilt): a show answers
// open, impression, reward and close on the main looper.
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;

public class RewardVideoAd extends Ad {
    private RewardAdInteractionListener listener;

    public RewardVideoAd(String creativeId, long lifetimeMs) { super(creativeId, lifetimeMs); }

    public void setAdInteractionListener(RewardAdInteractionListener listener) { this.listener = listener; }

    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdOpened();
            listener.onAdImpression();
            listener.onAdRewarded();
            listener.onAdClosed();
        });
    }
}
