/*
 * Loads and shows a Kidoz interstitial. requestAd creates a tracker and starts InterstitialAd.load
 * with this agent as the callback. onAdLoaded keeps the returned ad and starts the tracker, and
 * showAd plays that ad only if it still reports itself as loaded. disposeAd drops the ad and stops
 * the tracker.
 */
package com.velvovik.adapters.kidoz

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import com.kidoz.sdk.api.ads.fullscreen.interstitial.InterstitialAd
import com.kidoz.sdk.api.ads.fullscreen.interstitial.InterstitialAdCallback
import com.kidoz.sdk.api.general.KidozError

internal class KidozInterstitialAgent : MediationAgent("0"), InterstitialAdCallback {
    private var tracker: KidozTracker? = null

    init {
        setWaitForPayments(true)
    }

    override fun onAdClosed(ad: InterstitialAd) {
        onAdClosed()
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        this.ad = ad
        onAdLoaded()
        tracker?.start()
    }

    override fun onAdShown(ad: InterstitialAd) {
        onAdShown()
    }

    override fun disposeAd() {
        super.disposeAd()
        ad = null
        tracker?.stop()
        tracker = null
    }

    private var ad: InterstitialAd? = null

    override fun isAdCached(): Boolean {
        // Both conditions must hold: the base state must count the ad as cached, and an ad object
        // must be present. disposeAd clears that object.
        return super.isAdCached() && ad != null
    }

    override fun onAdFailedToLoad(error: KidozError?) {
        handleLoadError(error)
    }

    override fun onAdFailedToShow(error: KidozError?) {
        // A null error still produces an exception, but with a null message.
        onAdFailedToShow(Exception(error?.message))
    }

    override fun onAdImpression() {
        onAdRevenuePaid()
    }

    override fun requestAd() {
        val activity = findActivity()
        tracker = KidozTracker(this, activity)
        InterstitialAd.load(activity, this)
    }

    override fun showAd(activity: Activity) {
        val ad = this.ad
        // If the ad was never loaded, was disposed, or has expired on the SDK side, the agent
        // reports not-ready instead of calling show.
        if (ad != null && ad.isLoaded()) {
            ad.show()
        } else onAdNotReadyToShow()
    }
}
