/*
 * Shares the load, show and dispose flow for Chartboost interstitial and rewarded ads, with
 * subclasses only supplying the Ad through createAd. requestAd keeps the new ad and caches it
 * unless it is already cached, and cache results go through ChartboostErrorHandler. The callback
 * methods forward click, impression, dismiss and show errors to MediationAgent events, and the
 * final modifiers keep subclasses from changing this flow.
 */
package com.velvovik.adapters.chartboost

import android.app.Activity
import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.callbacks.DismissibleAdCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.velvovik.mediation.MediationAgent

abstract class ChartboostFullscreenAgent(
        location: String
) : MediationAgent(location), DismissibleAdCallback {

    private var ad: Ad? = null

    protected abstract fun createAd(): Ad

    final override fun isAdCached(): Boolean {
        return super.isAdCached() && ad != null
    }

    final override fun disposeAd() {
        super.disposeAd()
        // Clearing the cache and dropping the reference makes isAdCached false until the next
        // requestAd.
        ad?.clearCache()
        ad = null
    }

    override fun requestAd() {
        val ad = createAd()
        this.ad = ad
        // An already-cached ad signals load immediately.
        if (ad.isCached) {
            onAdLoaded()
        } else {
            ad.cache()
        }
    }

    final override fun showAd(activity: Activity) {
        val ad = ad
        // A null ad makes isCached null, which fails the == true check, so a missing ad and an
        // uncached ad both report not ready.
        if (ad?.isCached == true) {
            ad.show()
        } else {
            onAdNotReadyToShow()
        }
    }

    final override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
        ChartboostErrorHandler.handleCacheError(this, error)
    }

    final override fun onAdClicked(event: ClickEvent, error: ClickError?) {
        if (error == null) {
            onAdClicked()
        } else {
            warning("Ad click failed: " + error.code.name)
        }
    }

    final override fun onAdRequestedToShow(event: ShowEvent) {

    }

    final override fun onImpressionRecorded(event: ImpressionEvent) {
        // The impression, not onAdShown(event), raises the shown event; onAdShown only reports
        // errors.
        creativeIdentifier = event.adID
        onAdShown()
    }

    final override fun onAdDismiss(event: DismissEvent) {
        onAdClosed()
    }

    final override fun onAdShown(event: ShowEvent, error: ShowError?) {
        if (error != null) {
            onAdFailedToShow(Exception(error.code.name, error.exception))
        }
    }
}
