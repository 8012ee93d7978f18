/*
 * Loads and shows a Google Mobile Ads interstitial for a mediation agent. onRequestMainThread
 * builds a request with privacy extras and passes it to loadInterstitial, which a subclass can
 * override. On success the ad is stored, and its response id becomes the creative identifier
 * before onAdLoaded runs. showAd attaches the shared full-screen listener for callbacks and
 * revenue, and disposeAd detaches the callback and drops the ad.
 */
package com.velvovik.adapters.admob

import android.app.Activity
import android.content.Context
import com.velvovik.mediation.MediationAgent
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

internal open class AdMobInterstitialAgent(adUnit: String) : MediationAgent(adUnit) {

    private var interstitialAd: InterstitialAd? = null
    private val fullScreenListener = AdMobFullScreenListener(this)

    init {
        setWaitForPayments(true)
    }

    protected open fun loadInterstitial(
        context: Context,
        adUnit: String,
        request: AdRequest.Builder
    ) {
        InterstitialAd.load(context, adUnit, request.build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                // The ad is stored before onAdLoaded, so isAdCached already returns true when that
                // call runs.
                setInterstitialAd(ad)
                creativeIdentifier = ad.responseInfo.responseId
                this@AdMobInterstitialAgent.onAdLoaded()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                reportLoadError(error)
            }
        })
    }

    final override fun onRequestMainThread() {
        loadInterstitial(contextService.context, placementId, createAdRequest())
    }

    fun setInterstitialAd(interstitialAd: InterstitialAd?) {
        this.interstitialAd = interstitialAd
    }

    /**
     * Cached only when the base class agrees and a loaded ad is held.
     */
    final override fun isAdCached(): Boolean = super.isAdCached() && interstitialAd != null

    final override fun requestAd() {
        requestMainThread()
    }

    final override fun showAd(activity: Activity) {
        val ad = interstitialAd
        // With no ad held, showing reports not-ready instead of throwing.
        if (ad == null) onAdNotReadyToShow()
        else {
            ad.fullScreenContentCallback = fullScreenListener
            ad.onPaidEventListener = fullScreenListener
            ad.show(activity)
        }
    }

    final override fun disposeAd() {
        super.disposeAd()
        // Clearing the callback keeps a disposed ad from reporting close or click events to this
        // agent.
        interstitialAd?.fullScreenContentCallback = null
        interstitialAd = null
    }
}
