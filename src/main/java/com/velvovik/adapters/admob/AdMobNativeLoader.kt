/*
 * Runs a Google Mobile Ads native load for a mediation agent, acting as its ad listener, native-ad
 * listener and paid-event listener at once. loadNativeAd builds an AdLoader with this object wired
 * into all three roles. A loaded ad is deferred through CASHandler.main. Delivery then attaches
 * the paid-event handler, records the response id and hands the ad to the agent wrapped in
 * AdMobNativeContent.
 */
package com.velvovik.adapters.admob

import com.velvovik.mediation.MediationAgent
import com.velvovik.sdk.base.CASHandler
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

internal class AdMobNativeLoader(private val agent: MediationAgent) : AdListener(),
    NativeAd.OnNativeAdLoadedListener, OnPaidEventListener {

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        CASHandler.main(10) {
            deliverNativeAd(nativeAd)
        }
    }

    private fun deliverNativeAd(nativeAd: NativeAd) {
        // The paid-event listener is attached before the agent sees the ad, so revenue for it
        // reaches reportPaidRevenue.
        nativeAd.onPaidEventListener = this
        agent.creativeIdentifier = nativeAd.responseInfo?.responseId
        agent.onNativeAdLoaded(AdMobNativeContent(nativeAd))
    }

    fun loadNativeAd(
        adUnit: String,
        request: AdRequest,
        options: NativeAdOptions
    ) {
        AdLoader.Builder(agent.context, adUnit)
            .withNativeAdOptions(options)
            .forNativeAd(this)
            .withAdListener(this)
            .build()
            .loadAd(request)
    }

    override fun onAdClicked() {
        agent.onAdClicked()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        // Native load failures use the same code mapping as the other agents.
        agent.reportLoadError(error)
    }

    override fun onPaidEvent(value: AdValue) {
        agent.reportPaidRevenue(value)
    }
}
