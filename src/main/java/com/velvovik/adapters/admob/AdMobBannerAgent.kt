/*
 * Wraps a Google Mobile Ads banner view as a mediation banner agent. requestAd creates the view
 * through createView if none is held, updates the refreshable flag and calls requestMainThread;
 * onRequestMainThread then sets up the view, attaches a listener and paid-event handler, and
 * starts the load. Listener callbacks forward clicks, failures and loads to the agent, and paid
 * events go through reportPaidRevenue. setView, createView and loadAd are open so a subclass can
 * supply another view type or load path. disposeAd hands the view off for destruction and clears
 * it, so the next requestAd builds a fresh one.
 */
package com.velvovik.adapters.admob

import android.content.Context
import android.graphics.Color
import android.view.View
import com.velvovik.mediation.MediationBannerAgent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener

/**
 * When ownRefresh is true, requestAd leaves the refreshable flag as it is; the same value also
 * goes to the base constructor.
 */
internal open class AdMobBannerAgent(
    adUnit: String,
    private val ownRefresh: Boolean
) : MediationBannerAgent(adUnit, ownRefresh), OnPaidEventListener {

    private var adView: BaseAdView? = null

    init {
        setWaitForPayments(true)
    }

    override fun getView(): BaseAdView? {
        return adView
    }

    open fun setView(view: BaseAdView?) {
        adView = view
    }

    protected open fun createView(context: Context): BaseAdView = AdView(context)

    /**
     * Adaptive sizes keep only the width and follow the current orientation, and inline sizes keep
     * width and height. Any other size maps to a fixed format chosen by sizeId, not by its
     * dimensions, so sizeId 2 gives a medium rectangle whatever width and height it has.
     */
    private fun convertSize(size: com.cleversolutions.ads.AdSize): AdSize {
        if (size.isAdaptive) {
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                contextService.context, size.width
            )
        } else if (size.isInline) {
            return AdSize.getInlineAdaptiveBannerAdSize(size.width, size.height)
        }
        // Size id 1 is the leaderboard, 2 the medium rectangle
        return when (sizeId) {
            1 -> AdSize.LEADERBOARD
            2 -> AdSize.MEDIUM_RECTANGLE
            else -> AdSize.BANNER
        }
    }

    protected open fun loadAd(request: AdRequest.Builder) {
        // The view must already be set, which requestAd ensures before the main-thread step runs.
        getView()!!.loadAd(request.build())
    }

    final override fun onRequestMainThread() {
        // This throws if disposeAd cleared the view between requestAd and this call.
        val adView = getView()!!
        adView.visibility = View.VISIBLE
        // If the visibility read back is not VISIBLE right after setting it, something overrode
        // the change, and the request stops with an Error instead of loading into a hidden view.
        if (adView.visibility != View.VISIBLE) {
            throw Error("Ad blocked by OS")
        }
        adView.setBackgroundColor(Color.TRANSPARENT)
        // The SDK takes the size and ad unit only once per view, so a reused view keeps its own.
        if (adView.adSize == null) adView.adSize = convertSize(size)
        if (adView.adUnitId == null) adView.adUnitId = placementId
        adView.adListener = object : AdListener() {

            override fun onAdClicked() {
                this@AdMobBannerAgent.onAdClicked()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                reportLoadError(error)
            }

            override fun onAdLoaded() {
                // The response id is read from the view when the load completes and is null if the
                // view has no response info.
                creativeIdentifier = getView()?.responseInfo?.responseId
                this@AdMobBannerAgent.onAdLoaded()
            }
        }
        adView.onPaidEventListener = this
        loadAd(createAdRequest())
    }

    override fun onPaidEvent(value: AdValue) {
        reportPaidRevenue(value)
    }

    final override fun requestAd() {
        if (getView() == null) {
            setView(createView(contextService.context))
        }
        if (!ownRefresh) {
            // Refresh is enabled only for intervals below 30: an interval of 20 gives true, while
            // 30 or 60 gives false.
            setRefreshable(adSettings.bannerRefreshInterval < 30)
        }
        requestMainThread()
    }

    final override fun resume() {
        super.resume()
        // Resume runs in the opposite order to pause: the base class first, then the view.
        getView()?.resume()
    }

    final override fun pause() {
        getView()?.pause()
        super.pause()
    }

    final override fun disposeAd() {
        super.disposeAd()
        // The view is handed off for destruction before the field is cleared, so the reference is
        // not lost.
        destroyMainThread(getView())
        setView(null)
    }

    final override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        // Only AdView instances get destroy called here.
        if (target is AdView) {
            target.destroy()
        }
    }
}
