/*
 * Preloads and shows AppLovin rewarded ads through AppLovinIncentivizedInterstitial. requestAd
 * creates a new incentivized object for each load and preloads it with this agent as load
 * listener. showAd plays it only when the SDK reports it ready to display. Of the four reward
 * callbacks, only userRewardVerified reaches the base agent, as onAdCompleted.
 */
package com.velvovik.adapters.applovin

import android.app.Activity
import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdRewardListener
import com.applovin.sdk.AppLovinSdk
import com.velvovik.mediation.MediationAgent

internal class AppLovinRewardedAgent(
    zone: String,
    private val sdk: AppLovinSdk
) : MediationAgent(zone), AppLovinAdLoadListener,
    AppLovinAdDisplayListener, AppLovinAdClickListener, AppLovinAdRewardListener {

    private var incentivizedAd: AppLovinIncentivizedInterstitial? = null

    override fun isAdCached(): Boolean {
        // Cached means the base check passes and an incentivized object exists. Whether it is
        // ready to display is checked separately in showAd.
        return super.isAdCached() && incentivizedAd != null
    }

    override fun adClicked(ad: AppLovinAd) {
        onAdClicked()
    }

    override fun adDisplayed(ad: AppLovinAd) {
        onAdShown()
    }

    override fun adHidden(ad: AppLovinAd) {
        onAdClosed()
    }

    override fun adReceived(ad: AppLovinAd?) {
        // The received ad is not stored, because the incentivized object holds the preloaded ad.
        onAdLoaded()
    }

    override fun disposeAd() {
        super.disposeAd()
        incentivizedAd = null
    }

    override fun failedToReceiveAd(errorCode: Int) {
        reportLoadError(errorCode)
    }

    override fun requestAd() {
        // Each request replaces the previous object, and the not-null assertion below relies on
        // this assignment.
        incentivizedAd = if (placementId.isEmpty()) {
            AppLovinIncentivizedInterstitial.create(sdk)
        } else {
            AppLovinIncentivizedInterstitial.create(placementId, sdk)
        }
        incentivizedAd!!.preload(this)
    }

    override fun showAd(activity: Activity) {
        val ad = incentivizedAd
        if (ad == null || !ad.isAdReadyToDisplay) {
            onAdNotReadyToShow()
            return
        }
        // This agent is passed for three of the listener slots and null for the remaining one.
        ad.show(activity, this, null, this, this)
    }

    /**
     * Over-quota, rejected and failed-validation results are ignored, so none of them report
     * completion.
     */
    override fun userOverQuota(ad: AppLovinAd?, response: Map<String?, String?>) {}

    override fun userRewardRejected(ad: AppLovinAd?, response: Map<String?, String?>) {}

    override fun userRewardVerified(ad: AppLovinAd?, response: Map<String?, String?>) {
        onAdCompleted()
    }

    override fun validationRequestFailed(ad: AppLovinAd?, errorCode: Int) {}

}
