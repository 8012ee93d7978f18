// Stand-in for the Google Mobile Ads SDK's native ad options (an ad service, not rebuilt).
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {
    public static final int ADCHOICES_TOP_RIGHT = 1;

    private NativeAdOptions() {}

    /**
     * Every option is ignored here, unlike the SDK.
     */
    public static class Builder {
        public Builder setVideoOptions(VideoOptions options) { return this; }

        public Builder setAdChoicesPlacement(int placement) { return this; }

        public Builder setRequestMultipleImages(boolean multiple) { return this; }

        public NativeAdOptions build() { return new NativeAdOptions(); }
    }
}
