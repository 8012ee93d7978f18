// Stand-in for the Bigo Ads SDK's rewarded video loader (an ad service, not rebuilt): a load
// answers one ad for its slot id, valid for an hour, posted on the main looper.
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;

public class RewardVideoAdLoader {
    private final AdLoadListener<RewardVideoAd> listener;

    private RewardVideoAdLoader(AdLoadListener<RewardVideoAd> listener) { this.listener = listener; }

    /**
     * This always loads, where Bigo can answer onError instead.
     */
    public void loadAd(RewardVideoAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onAdLoaded(new RewardVideoAd(request.slotId, 3_600_000)));
    }

    public static class Builder {
        private AdLoadListener<RewardVideoAd> listener;

        public Builder withAdLoadListener(AdLoadListener<RewardVideoAd> listener) {
            this.listener = listener;
            return this;
        }

        public Builder withExt(String ext) { return this; }

        public RewardVideoAdLoader build() { return new RewardVideoAdLoader(listener); }
    }
}
