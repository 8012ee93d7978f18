/*
 * Serves a Chartboost banner through the mediation banner agent. requestAd creates a new Banner
 * with this agent as callback and either reports a load at once or caches it; load results go
 * through ChartboostErrorHandler. create shows the held view and sets cachePending, which
 * impressionComplete uses to clear the Banner cache once. disposeAd passes the banner to
 * destroyMainThread for detaching, clears the cache if still pending and drops the view.
 */
package com.velvovik.adapters.chartboost

import com.chartboost.sdk.Mediation
import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.callbacks.BannerCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.velvovik.mediation.MediationBannerAgent

class ChartboostBannerAgent(
    location: String,
    private val mediation: Mediation?
) : MediationBannerAgent(location), BannerCallback {

    private var cachePending = false
    private var bannerView: Banner? = null

    private fun resolveBannerSize(): Banner.BannerSize {
        // sizeId 1 gives LEADERBOARD and 2 gives MEDIUM. Any other value, including 0, gives
        // STANDARD.
        return when (sizeId) {
            1 -> Banner.BannerSize.LEADERBOARD
            2 -> Banner.BannerSize.MEDIUM
            else -> Banner.BannerSize.STANDARD
        }
    }

    override fun getView(): Banner? {
        return bannerView
    }

    fun setBannerView(view: Banner?) {
        bannerView = view
    }

    override fun create() {
        super.create()
        cachePending = true
        view?.show()
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(view)
        // Must run before setBannerView(null), because impressionComplete clears the cache through
        // view, which would then be null.
        impressionComplete()
        setBannerView(null)
    }

    override fun impressionComplete() {
        // The flag limits the cache clear to at most once per create call, whether it is triggered
        // here or by disposeAd.
        if (cachePending) {
            cachePending = false
            view?.clearCache()
        }
    }

    override fun onAdClicked(event: ClickEvent, error: ClickError?) {
        if (error == null) {
            onAdClicked()
        } else {
            warning("Ad Click failed: " + error.code.name)
        }
    }

    override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
        creativeIdentifier = event.adID
        ChartboostErrorHandler.handleCacheError(this, error)
    }

    override fun onAdRequestedToShow(event: ShowEvent) {

    }

    override fun onImpressionRecorded(event: ImpressionEvent) {
        creativeIdentifier = event.adID
    }

    override fun onAdShown(event: ShowEvent, error: ShowError?) {
        // Show errors are only logged; no failure callback reaches the mediation layer.
        if (error != null) warning("Show failed: " + error.code.name)
    }

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        (target as? Banner)?.detach()
    }

    override fun requestAd() {
        val bannerView =
            Banner(context.applicationContext, placementId, resolveBannerSize(), this, mediation)

        setBannerView(bannerView)
        // An already-cached banner loads at once.
        if (bannerView.isCached) {
            onAdLoaded()
        } else {
            bannerView.cache()
        }
    }
}
