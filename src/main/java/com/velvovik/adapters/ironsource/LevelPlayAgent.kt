/*
 * Base for LevelPlay interstitial and rewarded agents that act directly as the SDK listener, with
 * no routing by id. onAdReady stores the AdInfo and auction id before reporting loaded, and
 * onAdOpened refreshes the AdInfo. A show failure or close detaches the impression listener, and
 * impressions are matched against the stored AdInfo to report revenue. Requesting and showing are
 * left to subclasses.
 */
package com.velvovik.adapters.ironsource

import com.velvovik.mediation.MediationAgent
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener

abstract class LevelPlayAgent(id: String) : MediationAgent(id),
    LevelPlayRewardedVideoManualListener, LevelPlayInterstitialListener,
    AdInfoHolder, ImpressionDataListener {

    override var adInfo: AdInfo? = null
    private var networkName: String? = null

    init {
        setWaitForPayments(true)
    }

    override fun setNetworkName(name: String?) {
        networkName = name
    }

    fun getNetworkName(): String? {
        return networkName
    }

    override fun disposeAd() {
        super.disposeAd()
        // Clearing adInfo makes getIdentifier fall back to the base identifier and stops matching
        // later impressions that carry an instance id.
        adInfo = null
    }

    override fun onAdReady(info: AdInfo?) {
        adInfo = info
        // The auction id becomes the creative identifier, or null if the SDK gave no AdInfo.
        creativeIdentifier = info?.auctionId
        onAdLoaded()
    }

    override fun onAdLoadFailed(error: IronSourceError?) {
        reportLoadError(error)
    }

    override fun onAdOpened(info: AdInfo?) {
        // The AdInfo from opening replaces the one from loading, so revenue matching uses the
        // shown instance.
        adInfo = info
        onAdShown()
    }

    override fun onAdShowFailed(error: IronSourceError?, info: AdInfo?) {
        // Removing the impression listener before reporting means no revenue is counted after a
        // failed show.
        IronSource.removeImpressionDataListener(this)
        onAdFailedToShow(Exception(error?.errorMessage))
    }

    override fun onAdShowSucceeded(info: AdInfo?) {
        // Not handled
    }

    override fun onAdRewarded(placement: Placement?, info: AdInfo?) {
        onAdCompleted()
    }

    // LevelPlay callback.
    override fun onAdClicked(info: AdInfo?) {
        // Both click overloads feed the same onAdClicked, so clicks are counted the same way for
        // interstitial and rewarded ads.
        onAdClicked()
    }

    // Rewarded callback.
    override fun onAdClicked(placement: Placement?, info: AdInfo?) {
        onAdClicked()
    }

    override fun onAdClosed(info: AdInfo?) {
        // The impression listener is detached before the close is forwarded.
        IronSource.removeImpressionDataListener(this)
        onAdClosed()
    }

    override fun getIdentifier(): String {
        // Uses the instance id of the latest AdInfo, or the base identifier if none is stored.
        return adInfo?.instanceId ?: super.getIdentifier()
    }

    override fun getNetwork(): String {
        // Falls back to "IronSource" when no network name has been set.
        return getNetworkName() ?: "IronSource"
    }

    override fun onImpressionSuccess(impressionData: ImpressionData) {
        reportRevenue(impressionData, adInfo)
    }

}
