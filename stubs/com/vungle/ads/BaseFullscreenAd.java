// Stand-in for the Vungle SDK's full-screen ad base (an ad service, not rebuilt): a loaded ad plays
// once, answering start, impression, the reward of a rewarded ad, and end on the main looper.
package com.vungle.ads;

import android.content.Context;

public abstract class BaseFullscreenAd extends BaseAd {
    private boolean playable;

    protected BaseFullscreenAd(Context context, String placementId) { super(context, placementId); }

    @Override
    protected void onLoaded() { playable = true; }

    public boolean canPlayAd() { return playable; }

    /**
     * This plays even an unloaded ad, where Vungle reports onAdFailedToPlay.
     */
    public void play(Context context) {
        playable = false;
        main.post(() -> {
            listener.onAdStart(this);
            listener.onAdImpression(this);
            onPlayed();
            listener.onAdEnd(this);
        });
    }

    protected void onPlayed() { }
}
