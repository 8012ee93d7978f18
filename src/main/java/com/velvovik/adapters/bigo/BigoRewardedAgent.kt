/*
 * Loads and shows a Bigo rewarded video for the mediation layer. requestAd starts a loader with
 * this agent as load listener, onAdLoaded stores the ad in currentAd, and onError maps failures
 * through BigoAdapterUtils. showAd sets this agent as interaction listener, so impression, open
 * and reward become revenue, shown and completed callbacks. disposeAd hands the ad to
 * destroyMainThread and clears currentAd.
 */
package com.velvovik.adapters.bigo

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import sg.bigo.ads.api.Ad
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdLoadListener
import sg.bigo.ads.api.RewardAdInteractionListener
import sg.bigo.ads.api.RewardVideoAd
import sg.bigo.ads.api.RewardVideoAdLoader
import sg.bigo.ads.api.RewardVideoAdRequest

class BigoRewardedAgent(id: String) : MediationAgent(id),
        AdLoadListener<RewardVideoAd>, RewardAdInteractionListener, AdHolder {
    private var currentAd: Ad? = null

    init {
        setWaitForPayments(true)
    }

    override fun getAd(): Ad? {
        return currentAd
    }

    fun setAd(ad: Ad?) {
        currentAd = ad
    }

    override fun onAdLoaded(ad: RewardVideoAd) {
        creativeIdentifier = ad.creativeId
        setAd(ad)
        onAdLoaded()
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(getAd())
        setAd(null)
    }

    override fun isAdCached(): Boolean {
        // Reports cached only while the base agent agrees and an ad is held, so it turns false
        // after disposeAd.
        return super.isAdCached() && getAd() != null
    }

    /**
     * These errors come from the interaction listener set in showAd, so they are reported as show
     * failures, unlike load errors in onError.
     */
    override fun onAdError(error: AdError) {
        onAdFailedToShow(Exception(error.message))
    }

    override fun onAdImpression() {
        onAdRevenuePaid()
    }

    override fun onAdOpened() {
        onAdShown()
    }

    override fun onAdRewarded() {
        onAdCompleted()
    }

    override fun onDestroyMainThread(target: Any) {
        (target as? Ad)?.destroy()
    }

    override fun onError(error: AdError) {
        BigoAdapterUtils.reportError(this, error)
    }

    override fun requestAd() {
        val request = RewardVideoAdRequest.Builder()
            .withSlotId(placementId)
            .build()

        val adLoader: RewardVideoAdLoader = RewardVideoAdLoader.Builder()
            .withAdLoadListener(this)
            .withExt(BigoAdapterUtils.buildMediationInfo())
            .build()
        adLoader.loadAd(request)
    }

    override fun showAd(activity: Activity) {
        val ad = getAd() as? RewardVideoAd
        // An expired ad is not shown even though it is still held.
        if (ad == null || ad.isExpired) {
            onAdNotReadyToShow()
        } else {
            ad.setAdInteractionListener(this)
            ad.show()
        }
    }

}
