/*
 * Drives IronSource demand-only interstitials by placement id, with the adapter object acting as
 * the SDK listener for every placement. An agent registers on requestAd, and its events then reach
 * it by id. It leaves the map on load failure, show failure, close or dispose.
 */
package com.velvovik.adapters.ironsource

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import com.ironsource.environment.ContextProvider
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.logger.IronSourceError

object InterstitialAdapter : AdEventDispatcher(), ISDemandOnlyInterstitialListener {

    fun createAgent(id: String): MediationAgent {
        return InterstitialAgent(id)
    }

    override fun onInterstitialAdReady(id: String) {
        dispatchLoaded(id)
    }

    override fun onInterstitialAdLoadFailed(id: String, error: IronSourceError?) {
        dispatchLoadFailed(id, error)
    }

    override fun onInterstitialAdOpened(id: String) {
        dispatchShown(id)
    }

    override fun onInterstitialAdShowFailed(id: String, error: IronSourceError?) {
        dispatchShowFailed(id, error)
    }

    override fun onInterstitialAdClicked(id: String) {
        dispatchClicked(id)
    }

    override fun onInterstitialAdClosed(id: String) {
        dispatchClosed(id)
    }

    private class InterstitialAgent(id: String) : MediationAgent(id) {

        init {
            showWithoutNetwork = false
        }

        override fun requestAd() {
            if (registerAgent(this)) {
                // If the SDK already holds a ready interstitial for this placement, loaded is
                // reported at once without a new load. The agent stays registered for the show
                // callbacks.
                if (IronSource.isISDemandOnlyInterstitialReady(placementId)) {
                    onAdLoaded()
                } else {
                    // The listener is set again before each load and each show, so events always
                    // route through this adapter.
                    IronSource.setISDemandOnlyInterstitialListener(InterstitialAdapter)
                    IronSource.loadISDemandOnlyInterstitial(findActivity(), placementId)
                }
            }
        }

        override fun showAd(activity: Activity) {
            if (IronSource.isISDemandOnlyInterstitialReady(placementId)) {
                // The SDK is pointed at the activity given to showAd before showing.
                ContextProvider.getInstance().updateActivity(activity)
                IronSource.setISDemandOnlyInterstitialListener(InterstitialAdapter)
                IronSource.showISDemandOnlyInterstitial(placementId)
            } else {
                // Readiness is checked again at show time, since the ad may no longer be ready.
                onAdNotReadyToShow()
            }
        }

        override fun disposeAd() {
            super.disposeAd()
            // This only unregisters if the id still maps to this agent.
            removeAgent(this)
        }
    }
}
