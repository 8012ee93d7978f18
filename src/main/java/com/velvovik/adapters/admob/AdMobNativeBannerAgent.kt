package com.velvovik.adapters.admob

import android.view.View
import com.velvovik.mediation.MediationBannerAgent
import com.velvovik.sdk.nativead.NativeAdContent
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAdOptions

/**
 * Banner agent that renders a Google Mobile Ads native ad into a banner view.
 */
class AdMobNativeBannerAgent(adUnit: String)
    : MediationBannerAgent(adUnit) {

    private var view: View? = null
    private var adContent: AdMobNativeContent? = null
    private val nativeLoader = AdMobNativeLoader(this)

    init {
        setWaitForPayments(true)
    }

    override fun requestAd() {
        requestMainThread()
    }

    override fun onRequestMainThread() {
        // Size id 2 is the medium rectangle
        val options = NativeAdOptions.Builder()
                .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build())
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .setRequestMultipleImages(sizeId == 2)
                .build()
        nativeLoader.loadNativeAd(placementId, createAdRequest().build(), options)
    }

    override fun onNativeAdLoaded(ad: NativeAdContent) {
        // Throws ClassCastException for any other content type; the loader of this agent only
        // delivers AdMobNativeContent.
        ad as AdMobNativeContent
        setView(ad.loadAdToView(this, size))
        // The content is kept even when no view was built, so disposeAd destroys it.
        adContent = ad
    }

    override fun getView(): View? {
        return view
    }

    fun setView(v: View?) {
        view = v
    }

    override fun disposeAd() {
        super.disposeAd()
        // Content is destroyed on the main thread before both references are cleared.
        destroyMainThread(adContent)
        adContent = null
        setView(null)
    }

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        if (target is AdMobNativeContent) {
            target.destroy()
        }
    }
}
