package com.velvovik.adapters.admob

import com.velvovik.mediation.MediationNativeAdContent
import com.velvovik.sdk.nativead.CASNativeView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Exposes one loaded Google Mobile Ads native ad to the shared native view; the ad is released on
 * destroy.
 */
internal class AdMobNativeContent(ad: NativeAd) : MediationNativeAdContent() {

    /**
     * Nullable so destroy can release the ad and trackView can detect that.
     */
    private var nativeAd: NativeAd? = ad

    init {
        // The texts are copied once, at construction.
        headline = ad.headline
        body = ad.body
        callToAction = ad.callToAction
        advertiser = ad.advertiser
    }

    override fun trackView(view: CASNativeView) {
        // Thrown once destroy has released the ad.
        val nativeAd = nativeAd ?: throw UnsupportedOperationException()
        // The SDK tracks clicks on the asset views registered with its own view.
        val adView = NativeAdView(view.context)
        adView.setHeadlineView(view.headlineView)
        adView.setBodyView(view.bodyView)
        adView.setCallToActionView(view.callToActionView)
        adView.setIconView(view.iconView)
        // The asset views are registered before setNativeAd binds the ad to this view.
        adView.setNativeAd(nativeAd)
    }

    override fun destroy() {
        // A second destroy does nothing, because nativeAd is already null.
        nativeAd?.destroy()
        nativeAd = null
    }
}
