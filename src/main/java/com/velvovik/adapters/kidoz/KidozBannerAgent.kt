/*
 * Wraps a Kidoz banner view for the mediation banner flow. requestAd moves to the main thread,
 * where onRequestMainThread creates a tracker and a view, sets this agent as the view's listener
 * and starts the load. Kidoz callbacks are then mapped to mediation events, and the tracker is
 * started when a load succeeds. disposeAd destroys the view on the main thread and clears the view
 * and the tracker, so each request builds a new view.
 */
package com.velvovik.adapters.kidoz

import com.velvovik.mediation.MediationBannerAgent
import com.kidoz.sdk.api.ads.banner.BannerAdCallback
import com.kidoz.sdk.api.ads.banner.KidozBannerView
import com.kidoz.sdk.api.general.KidozError

internal class KidozBannerAgent : MediationBannerAgent("0"),
    BannerAdCallback {

    private var tracker: KidozTracker? = null

    init {
        setWaitForPayments(true)
    }

    private var view: KidozBannerView? = null
    override fun getView(): KidozBannerView? {
        return view
    }

    fun setView(value: KidozBannerView?) {
        view = value
    }

    override fun create() {
        // The view was laid out without being shown during the request, so it is made visible only
        // when create runs.
        view?.show()
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(view)
        setView(null)
        tracker?.stop()
        tracker = null
    }

    override fun onAdFailedToLoad(error: KidozError?) {
        handleLoadError(error)
    }

    override fun onAdFailedToShow(error: KidozError?) {
        // Show failures go through the same code mapping as load failures, so they reach the
        // mediation layer as load errors.
        handleLoadError(error)
    }

    override fun onAdImpression() {
        onAdRevenuePaid()
    }

    override fun onAdLoaded() {
        // A load callback that arrives after disposeAd has cleared the view is ignored: it neither
        // reports a load nor starts the tracker.
        if (getView() != null) {
            super.onAdLoaded()
            tracker?.start()
        }
    }

    override fun onAdShown() {
        onAdClicked()
    }

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        (target as? KidozBannerView)?.destroy()
    }

    override fun onRequestMainThread() {
        val context = findActivity()
        // Each request replaces the tracker, and the new one stays idle until onAdLoaded starts
        // it.
        this.tracker = KidozTracker(this, context)
        val view = KidozBannerView(context)
        view.layoutParams = createLayoutParams()
        view.setLayoutWithoutShowing()
        view.setKidozBannerListener(this)
        setView(view)
        view.load()
    }

    override fun requestAd() {
        requestMainThread()
    }
}
