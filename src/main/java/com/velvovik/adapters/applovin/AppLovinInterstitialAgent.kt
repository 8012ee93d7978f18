/*
 * Loads one AppLovin interstitial ad, keeps it, and shows it through a newly created
 * AppLovinInterstitialAd. The ad object stored in ad is what makes isAdCached true beyond the base
 * check, and it is what showAd renders. disposeAd clears it. Display, hide and click callbacks are
 * passed on to the base agent as shown, closed and clicked events.
 */
package com.velvovik.adapters.applovin

import android.app.Activity
import com.applovin.adview.AppLovinInterstitialAd
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk
import com.velvovik.mediation.MediationAgent

internal class AppLovinInterstitialAgent(
    zone: String,
    private val sdk: AppLovinSdk
) : MediationAgent(zone), AppLovinAdLoadListener, AppLovinAdDisplayListener,
    AppLovinAdClickListener {

    private var ad: AppLovinAd? = null

    override fun isAdCached(): Boolean {
        return super.isAdCached() && ad != null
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
        // A null ad is still reported as loaded, but isAdCached then stays false and showAd
        // reports not ready.
        this.ad = ad
        onAdLoaded()
    }

    override fun disposeAd() {
        super.disposeAd()
        ad = null
    }

    override fun failedToReceiveAd(errorCode: Int) {
        reportLoadError(errorCode)
    }

    override fun requestAd() {
        if (placementId.isEmpty()) {
            sdk.adService.loadNextAd(AppLovinAdSize.INTERSTITIAL, this)
        } else {
            sdk.adService.loadNextAdForZoneId(placementId, this)
        }
    }

    override fun showAd(activity: Activity) {
        // The field is copied to a local so the null check holds for the rest of the method.
        val ad = ad
        if (ad == null) {
            onAdNotReadyToShow()
            return
        }
        // A new interstitial wrapper is created for each show, with this agent as its click and
        // display listener.
        val interstitialAd = AppLovinInterstitialAd.create(sdk, activity)
        interstitialAd.setAdClickListener(this)
        interstitialAd.setAdDisplayListener(this)
        interstitialAd.showAndRender(ad)
    }

}
