/*
 * Loads a Bigo native ad for the placement's slot id and renders it as a banner. The agent listens
 * both to the load, through `onAdLoaded` and `onError`, and to the ad's interactions once loaded.
 * A loaded ad gets its creative id recorded and is wrapped in BigoNativeAdContent, which builds
 * the view. The impression callback reports revenue, which the agent waits for. Disposal hands the
 * content to the main thread to be destroyed.
 */
package com.velvovik.adapters.bigo

import android.view.View
import com.velvovik.mediation.MediationBannerAgent
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdInteractionListener
import sg.bigo.ads.api.AdLoadListener
import sg.bigo.ads.api.NativeAd
import sg.bigo.ads.api.NativeAdLoader
import sg.bigo.ads.api.NativeAdRequest

/**
 * Banner agent that renders a Bigo native ad into a banner view.
 */
class BigoNativeBannerAgent(id: String) : MediationBannerAgent(id),
        AdLoadListener<NativeAd>, AdInteractionListener {
    private var view: View? = null
    private var adContent: BigoNativeAdContent? = null

    init {
        // Revenue is reported from the impression callback.
        setWaitForPayments(true)
    }

    override fun getView(): View? {
        return view
    }

    override fun requestAd() {
        val request = NativeAdRequest.Builder()
            .withSlotId(placementId)
            .build()
        NativeAdLoader.Builder()
            .withAdLoadListener(this)
            .withExt(BigoAdapterUtils.buildMediationInfo())
            .build()
            .loadAd(request)
    }

    override fun onAdLoaded(ad: NativeAd) {
        creativeIdentifier = ad.creativeId
        ad.setAdInteractionListener(this)
        val content = BigoNativeAdContent(ad)
        view = content.loadAdToView(this, size)
        // The content is kept even when no view was built, so disposeAd destroys it.
        adContent = content
    }

    /**
     * `onError` comes from the load listener and maps load failures through BigoAdapterUtils.
     * `onAdError` below comes from the interaction listener and is reported as a show failure.
     */
    override fun onError(error: AdError) {
        BigoAdapterUtils.reportError(this, error)
    }

    override fun onAdError(error: AdError) {
        onAdFailedToShow(Exception(error.message))
    }

    override fun onAdImpression() {
        onAdRevenuePaid()
    }

    override fun disposeAd() {
        super.disposeAd()
        // `destroyMainThread` calls back into `onDestroyMainThread` with the content, where
        // anything other than BigoNativeAdContent is ignored. Clearing the fields afterwards makes
        // `getView` return null after dispose.
        destroyMainThread(adContent)
        adContent = null
        view = null
    }

    override fun onDestroyMainThread(target: Any) {
        (target as? BigoNativeAdContent)?.destroy()
    }
}
