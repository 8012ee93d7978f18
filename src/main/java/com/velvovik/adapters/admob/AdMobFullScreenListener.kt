/*
 * Turns Google Mobile Ads full-screen callbacks and paid events into calls on one mediation agent.
 * The interstitial and rewarded agents each own one instance and attach it just before showing.
 */
package com.velvovik.adapters.admob

import com.velvovik.mediation.MediationAgent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener

internal class AdMobFullScreenListener(private val agent: MediationAgent) :
    FullScreenContentCallback(), OnPaidEventListener {

    override fun onAdClicked() {
        agent.onAdClicked()
    }

    override fun onAdDismissedFullScreenContent() {
        agent.onAdClosed()
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        // Only the SDK message is passed on; the error code is dropped.
        agent.onAdFailedToShow(Exception(error.message))
    }

    override fun onAdImpression() {
        // The shown event comes from the impression callback, not from the show call.
        agent.onAdShown()
    }

    override fun onPaidEvent(value: AdValue) {
        agent.reportPaidRevenue(value)
    }
}
