// Stand-in for the Vungle SDK's rewarded ad (an ad service, not rebuilt): a play ends with the
// reward for a rewarded listener.
package com.vungle.ads;

import android.content.Context;

public class RewardedAd extends BaseFullscreenAd {
    public RewardedAd(Context context, String placementId) { super(context, placementId); }

    @Override
    protected void onPlayed() {
        if (listener instanceof RewardedAdListener) ((RewardedAdListener) listener).onAdRewarded(this);
    }
}
