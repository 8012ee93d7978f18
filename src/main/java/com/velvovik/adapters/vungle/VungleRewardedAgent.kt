/*
 * Gives the rewarded variant of the Vungle full-screen agent. `createAd` swaps in a RewardedAd,
 * and the reward callback becomes the host's completion event. Load, show and close handling come
 * from VungleInterstitialAgent.
 */
package com.velvovik.adapters.vungle

import com.vungle.ads.BaseAd
import com.vungle.ads.BaseFullscreenAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.RewardedAdListener

internal class VungleRewardedAgent(
    id: String,
    adMarkup: String?
) : VungleInterstitialAgent(id, adMarkup), RewardedAdListener {

    override fun createAd(): BaseFullscreenAd = RewardedAd(context, placementId)

    override fun onAdRewarded(baseAd: BaseAd) {
        onAdCompleted()
    }
}
