/*
 * Supplies a Chartboost Rewarded ad to the shared fullscreen flow and adds the reward callback,
 * which onRewardEarned reports as onAdCompleted.
 */
package com.velvovik.adapters.chartboost

import com.chartboost.sdk.Mediation
import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.ads.Rewarded
import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.events.RewardEvent

class ChartboostRewardedAgent(
    location: String, private val mediation: Mediation?
) : ChartboostFullscreenAgent(location), RewardedCallback {

    override fun createAd(): Ad {
        return Rewarded(placementId, this, mediation)
    }

    override fun onRewardEarned(event: RewardEvent) {
        onAdCompleted()
    }
}
