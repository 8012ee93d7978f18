/*
 * Shows a Mintegral bidding native ad as a banner. On the main thread, onRequestMainThread builds
 * a native handler set up for one ad with video support and starts a bid load. onAdLoaded takes
 * the first campaign and, in a main-thread block, wraps it in MintegralNativeAdContent, passing
 * the handler on to that content, and renders it at the banner size. disposeAd destroys the
 * content on the main thread and clears the view.
 */
package com.velvovik.adapters.mintegral

import android.view.View
import com.velvovik.mediation.MediationBannerAgent
import com.velvovik.sdk.base.CASHandler
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.Frame
import com.mbridge.msdk.out.MBBidNativeHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.NativeListener
import com.mbridge.msdk.out.OnMBMediaViewListener

internal class MintegralNativeBannerAgent(
    private val ids: MBridgeIds
) : MediationBannerAgent(ids.unitId), NativeListener.NativeAdListener, OnMBMediaViewListener {

    init {
        setWaitForPayments(true)
    }

    private var handler: MBBidNativeHandler? = null
    private var view: View? = null

    private var nativeContent: MintegralNativeAdContent? = null

    override fun getView() = view

    fun setView(value: View?) {
        view = value
    }

    override fun disposeAd() {
        super.disposeAd()
        // onDestroyMainThread calls the content's destroy, which also releases the handler that
        // onAdLoaded passed to it.
        destroyMainThread(nativeContent)
        nativeContent = null
        setView(null)
    }

    override fun onAdClick(campaign: Campaign) {
        onAdClicked()
    }

    override fun onAdFramesLoaded(frames: List<Frame>) {
    }

    override fun onAdLoadError(error: String) {
        val biddingError = MintegralErrorMapper.map(error)
        onAdFailedToLoad(biddingError.message, biddingError.code)
    }

    override fun onAdLoaded(ads: List<Campaign>?, templates: Int) {
        // A null or empty campaign list is reported as a failure with code 3.
        if (ads == null || ads.isEmpty()) {
            onAdFailedToLoad(3)
            return
        }
        // The content and its view are built inside this main-thread block, so the handler, view
        // and content fields change only there.
        CASHandler.main(10) {
            val content = MintegralNativeAdContent(ads[0], handler, this)
            // The handler now belongs to the content, which releases it in destroy, so the agent
            // drops its own reference.
            handler = null
            setView(content.loadAdToView(this, size))
            // Content is stored even when loadAdToView returned no view, so disposeAd destroys it.
            nativeContent = content
        }
    }

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        (target as? MintegralNativeAdContent)?.destroy()
    }

    override fun onEnterFullscreen() {
    }

    override fun onExitFullscreen() {
    }

    override fun onFinishRedirection(campaign: Campaign, url: String?) {
    }

    override fun onLoggingImpression(type: Int) {
        onAdRevenuePaid()
    }

    override fun onRedirectionFailed(campaign: Campaign, url: String?) {
    }

    override fun onRequestMainThread() {
        val props = MBBidNativeHandler.getNativeProperties(ids.placementId, ids.unitId)
        // Requesting a single ad matches onAdLoaded, which uses only the first campaign.
        props["ad_num"] = 1
        props["videoSupport"] = true

        // The handler is built with the application context.
        val handler = MBBidNativeHandler(props, context.applicationContext)
        handler.setAdListener(this)
        handler.bidLoad(ids.bidToken)
        this.handler = handler
    }

    override fun onStartRedirection(campaign: Campaign, url: String?) {
    }

    override fun onVideoAdClicked(campaign: Campaign) {
    }

    override fun onVideoStart() {
    }

    override fun requestAd() {
        requestMainThread()
    }
}
