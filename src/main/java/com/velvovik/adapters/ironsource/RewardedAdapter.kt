/*
 * Drives IronSource demand-only rewarded videos by placement id, with the adapter object acting as
 * the SDK listener for every placement. An agent registers on requestAd, and its events then reach
 * it by id. A reward becomes onAdCompleted, and the agent leaves the map on load failure, show
 * failure, close or dispose.
 */
package com.velvovik.adapters.ironsource

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import com.ironsource.environment.ContextProvider
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener
import com.ironsource.mediationsdk.logger.IronSourceError

object RewardedAdapter : AdEventDispatcher(), ISDemandOnlyRewardedVideoListener {

    fun createAgent(id: String): MediationAgent {
        return RewardedAgent(id)
    }

    override fun onRewardedVideoAdLoadSuccess(id: String) {
        dispatchLoaded(id)
    }

    override fun onRewardedVideoAdLoadFailed(id: String, error: IronSourceError?) {
        dispatchLoadFailed(id, error)
    }

    override fun onRewardedVideoAdOpened(id: String) {
        dispatchShown(id)
    }

    override fun onRewardedVideoAdShowFailed(id: String, error: IronSourceError?) {
        dispatchShowFailed(id, error)
    }

    override fun onRewardedVideoAdClicked(id: String) {
        dispatchClicked(id)
    }

    override fun onRewardedVideoAdRewarded(id: String) {
        dispatchRewarded(id)
    }

    override fun onRewardedVideoAdClosed(id: String) {
        dispatchClosed(id)
    }

    private class RewardedAgent(id: String) : MediationAgent(id) {

        init {
            showWithoutNetwork = false
        }

        override fun requestAd() {
            if (registerAgent(this)) {
                // If the SDK already has a video available for this placement, loaded is reported
                // at once. The agent stays registered for later callbacks.
                if (IronSource.isISDemandOnlyRewardedVideoAvailable(placementId)) {
                    onAdLoaded()
                } else {
                    // The listener is set again before each load and each show, so events always
                    // route through this adapter.
                    IronSource.setISDemandOnlyRewardedVideoListener(RewardedAdapter)
                    IronSource.loadISDemandOnlyRewardedVideo(findActivity(), placementId)
                }
            }
        }

        override fun showAd(activity: Activity) {
            if (IronSource.isISDemandOnlyRewardedVideoAvailable(placementId)) {
                // The SDK is pointed at the activity given to showAd before showing.
                ContextProvider.getInstance().updateActivity(activity)
                IronSource.setISDemandOnlyRewardedVideoListener(RewardedAdapter)
                IronSource.showISDemandOnlyRewardedVideo(placementId)
            } else {
                // Availability is checked again at show time, since a loaded video may no longer
                // be available.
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
