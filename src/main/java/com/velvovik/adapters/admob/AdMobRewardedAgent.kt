/*
 * Loads and shows a Google Mobile Ads rewarded ad for a mediation agent, and also acts as the
 * reward listener. onRequestMainThread passes a callback to loadRewardedAd, which a subclass can
 * override. On success the callback stores the ad and records its response id before onAdLoaded
 * runs. showAd attaches the shared full-screen listener and passes this agent as the reward
 * receiver, so an earned reward becomes onAdCompleted.
 */
package com.velvovik.adapters.admob

import android.app.Activity
import android.content.Context
import com.velvovik.mediation.MediationAgent
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

internal open class AdMobRewardedAgent(
    adUnit: String
) : MediationAgent(adUnit), OnUserEarnedRewardListener {

    private var rewardedAd: RewardedAd? = null
    private val fullScreenListener = AdMobFullScreenListener(this)

    init {
        setWaitForPayments(true)
    }

    protected open fun loadRewardedAd(
        context: Context,
        adUnit: String,
        request: AdRequest.Builder,
        callback: RewardedAdLoadCallback
    ) {
        RewardedAd.load(context, adUnit, request.build(), callback)
    }

    final override fun onRequestMainThread() {
        loadRewardedAd(contextService.context, placementId, createAdRequest(), object : RewardedAdLoadCallback()
        {
            override fun onAdLoaded(ad: RewardedAd) {
                // The ad is stored before onAdLoaded, so isAdCached already returns true when that
                // call runs.
                setRewardedAd(ad)
                creativeIdentifier = ad.responseInfo.responseId
                this@AdMobRewardedAgent.onAdLoaded()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                reportLoadError(error)
            }
        })
    }

    fun setRewardedAd(ad: RewardedAd?) {
        rewardedAd = ad
    }

    /**
     * Cached only when the base class agrees and a loaded ad is held.
     */
    final override fun isAdCached(): Boolean = super.isAdCached() && rewardedAd != null

    final override fun requestAd() {
        requestMainThread()
    }

    final override fun showAd(activity: Activity) {
        val ad = rewardedAd
        // With no ad held, showing reports not-ready instead of throwing.
        if (ad == null) onAdNotReadyToShow()
        else {
            ad.fullScreenContentCallback = fullScreenListener
            ad.onPaidEventListener = fullScreenListener
            ad.show(activity, this)
        }
    }

    final override fun onUserEarnedReward(reward: RewardItem) {
        // The reward amount and type are ignored; only completion is reported.
        onAdCompleted()
    }

    final override fun disposeAd() {
        // Unlike the interstitial agent, this one detaches and drops the ad before super.disposeAd
        // runs.
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
        super.disposeAd()
    }
}
