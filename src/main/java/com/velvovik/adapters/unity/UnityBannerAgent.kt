/*
 * Wraps a Unity BannerView as a mediation banner. On the main thread it picks a size from sizeId,
 * creates the view on the found activity, registers itself as listener and loads with a fresh UUID
 * objectId. The view field holds the live BannerView from request until a failed load or
 * disposeAd, both of which destroy it through destroyMainThread and then clear the field. Each
 * shown event is reported as paid revenue.
 */
package com.velvovik.adapters.unity

import com.velvovik.mediation.MediationBannerAgent
import com.unity3d.ads.UnityAdsLoadOptions
import com.unity3d.services.banners.BannerErrorCode
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import java.util.UUID

internal class UnityBannerAgent(placement: String) : MediationBannerAgent(placement),
    BannerView.IListener {

    init {
        setWaitForPayments(true)
    }

    private var view: BannerView? = null

    override fun getView() = view

    override fun requestAd() {
        requestMainThread()
    }

    override fun onRequestMainThread() {
        // sizeId 1 gives leaderboard, 2 a fixed 300 by 250 size, and any other value, 0 included,
        // the standard size.
        val adSize: UnityBannerSize = when (sizeId) {
            1 -> UnityBannerSize.leaderboard
            2 -> UnityBannerSize(300, 250)
            else -> UnityBannerSize.standard
        }
        val bannerView = BannerView(
            findActivity(), placementId, adSize
        )
        // The view is stored before load, so onBannerFailedToLoad can find it through getView and
        // destroy it.
        setView(bannerView)
        bannerView.setListener(this)
        creativeIdentifier = UUID.randomUUID().toString()
        val loadOptions = UnityAdsLoadOptions()
        loadOptions.objectId = creativeIdentifier
        bannerView.load(loadOptions)
    }

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        // The base handling runs first; only a BannerView target is destroyed here.
        if (target is BannerView) target.destroy()
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(getView())
        setView(null)
    }

    override fun onBannerLoaded(bannerAdView: BannerView?) {
        onAdLoaded()
    }

    override fun onBannerFailedToLoad(
        bannerAdView: BannerView?,
        errorInfo: BannerErrorInfo?
    ) {
        // The failed view is destroyed and cleared before the failure is reported, so getView
        // returns null from then on.
        destroyMainThread(getView())
        setView(null)
        // NO_FILL reports code 3 alone, other errors pass Unity's message with code 0, and a null
        // errorInfo takes the elvis branch with a fixed message.
        errorInfo?.run {
            if (errorCode == BannerErrorCode.NO_FILL) {
                // No fill
                onAdFailedToLoad(3)
            } else {
                onAdFailedToLoad(errorMessage, 0)
            }
        } ?: onAdFailedToLoad("Unknown error", 0)
    }

    override fun onBannerClick(bannerAdView: BannerView?) {
        onAdClicked()
    }

    override fun onBannerLeftApplication(bannerView: BannerView?) {
    }

    override fun onBannerShown(bannerAdView: BannerView?) {
        // Revenue is tied to each shown event rather than to the load.
        onAdRevenuePaid()
    }

    fun setView(view: BannerView?) {
        this.view = view
    }
}
