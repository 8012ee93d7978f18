/*
 * Loads the won Vungle bid markup as a native ad and shows it in a banner slot. The request moves
 * to the main thread, where a NativeAd is built with this agent as listener. On load,
 * VungleNativeContent wraps the ad and builds the banner view through the host's native view.
 * Impressions report revenue, which the agent waits for. Dispose destroys the content on the main
 * thread, which unregisters the ad's views.
 */
package com.velvovik.adapters.vungle

import android.content.Context
import android.view.View
import com.velvovik.mediation.MediationBannerAgent
import com.velvovik.mediation.MediationNativeAdContent
import com.velvovik.sdk.nativead.CASNativeView
import com.vungle.ads.BaseAd
import com.vungle.ads.BaseAdListener
import com.vungle.ads.MediaView
import com.vungle.ads.NativeAd
import com.vungle.ads.VungleError

/**
 * Banner agent that loads the won bid markup as a Vungle native ad and renders it through the
 * host's native view.
 */
internal class VungleNativeAgent(
    id: String,
    private val adMarkup: String?
) : MediationBannerAgent(id), BaseAdListener {

    init {
        setWaitForPayments(true)
    }

    private var view: View? = null
    private var content: VungleNativeContent? = null

    override fun getView(): View? = view

    override fun requestAd() {
        requestMainThread()
    }

    /**
     * The NativeAd is not stored on the agent. After loading, only the content built in
     * `onAdLoaded` holds it.
     */
    override fun onRequestMainThread() {
        val nativeAd = NativeAd(context, placementId)
        nativeAd.setAdListener(this)
        nativeAd.load(adMarkup)
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(content)
        content = null
        view = null
    }

    override fun onDestroyMainThread(target: Any) {
        (target as? VungleNativeContent)?.destroy()
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        creativeIdentifier = baseAd.creativeId
        // The cast holds because this listener is set only on the NativeAd built in
        // `onRequestMainThread`.
        val content = VungleNativeContent(baseAd as NativeAd)
        view = content.loadAdToView(this, size)
        // Kept even when no view was built, so dispose destroys it.
        this.content = content
    }

    override fun onAdImpression(baseAd: BaseAd) {
        onAdRevenuePaid()
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        handleLoadError(this, adError)
    }

    /**
     * A play failure is reported through the same load-error mapping, not as a show failure.
     */
    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        handleLoadError(this, adError)
    }

    override fun onAdClicked(baseAd: BaseAd) {
        onAdClicked()
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
    }

    override fun onAdStart(baseAd: BaseAd) {
    }

    override fun onAdEnd(baseAd: BaseAd) {
    }

    /**
     * The native ad's texts; the views are registered with the ad until destroy.
     */
    private class VungleNativeContent(ad: NativeAd) : MediationNativeAdContent() {
        /**
         * The ad is nullable so `destroy` can drop it, and a `trackView` after destroy throws
         * UnsupportedOperationException.
         */
        private var nativeAd: NativeAd? = ad

        init {
            headline = ad.adTitle
            body = ad.adBodyText
            callToAction = ad.adCallToActionText
            advertiser = ad.adSponsoredText
        }

        /**
         * `trackView` later finds this MediaView as the first child of the native view's media
         * container.
         */
        override fun createMediaContentView(context: Context): View = MediaView(context)

        override fun trackView(view: CASNativeView) {
            val nativeAd = nativeAd ?: throw UnsupportedOperationException()
            // The safe cast passes null when the media container is missing or its first child is
            // not a MediaView.
            nativeAd.registerViewForInteraction(
                view, view.mediaView?.getChildAt(0) as? MediaView, view.iconView, view.clickableViews
            )
        }

        override fun destroy() {
            nativeAd?.unregisterView()
            nativeAd = null
        }
    }
}
