/*
 * Supplies a Chartboost Interstitial to the shared fullscreen flow, passing the placement, this
 * agent as callback and the optional Mediation.
 */
package com.velvovik.adapters.chartboost

import com.chartboost.sdk.Mediation
import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.ads.Interstitial
import com.chartboost.sdk.callbacks.InterstitialCallback

class ChartboostInterstitialAgent(
    location: String, private val mediation: Mediation?
) : ChartboostFullscreenAgent(location), InterstitialCallback {

    override fun createAd(): Ad {
        return Interstitial(placementId, this, mediation)
    }
}
