// Stand-in for the Vungle SDK's rewarded ad listener (an ad service, not rebuilt).
package com.vungle.ads;

public interface RewardedAdListener extends BaseAdListener {
    void onAdRewarded(BaseAd baseAd);
}
