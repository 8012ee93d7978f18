// Stand-in for the Bigo Ads SDK's native ad loader (an ad service, not rebuilt): a load answers one
// image ad titled by its slot id, valid for an hour, posted on the main looper.
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;

public class NativeAdLoader {
    private final AdLoadListener<NativeAd> listener;

    private NativeAdLoader(AdLoadListener<NativeAd> listener) { this.listener = listener; }

    /**
     * This always loads, where Bigo can answer onError instead.
     */
    public void loadAd(NativeAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(new NativeAd(
                request.slotId, "", "Open", "Bigo", "", NativeAd.CreativeType.IMAGE, false, 3_600_000)));
    }

    public static class Builder {
        private AdLoadListener<NativeAd> listener;

        public Builder withAdLoadListener(AdLoadListener<NativeAd> listener) {
            this.listener = listener;
            return this;
        }

        public Builder withExt(String ext) { return this; }

        public NativeAdLoader build() { return new NativeAdLoader(listener); }
    }
}
