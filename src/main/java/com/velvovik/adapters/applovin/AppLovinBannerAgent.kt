/*
 * Loads AppLovin banners through the SDK ad service and renders each one into an AppLovinAdView
 * that is created on first use. requestAd starts a load with this agent as listener. adReceived
 * builds the view on the first success and reuses it afterwards, and load failures are mapped by
 * reportLoadError. disposeAd destroys the view on the main thread and clears it, so the next
 * received ad creates a new view.
 */
package com.velvovik.adapters.applovin

import android.view.View
import com.applovin.adview.AppLovinAdView
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk
import com.velvovik.mediation.MediationBannerAgent

internal class AppLovinBannerAgent(
    zone: String,
    private val sdk: AppLovinSdk
) : MediationBannerAgent(zone), AppLovinAdClickListener,
    AppLovinAdLoadListener {

    private var adView: AppLovinAdView? = null

    private fun createAdSize(): AppLovinAdSize {
        return when (sizeId) {
            // sizeId 0 maps to BANNER and 1 to LEADER. Any other value throws, which adReceived
            // catches and reports as a load failure.
            0 -> AppLovinAdSize.BANNER
            1 -> AppLovinAdSize.LEADER
            else -> throw Exception("Wrong size")
        }
    }

    fun setAdView(adView: AppLovinAdView?) {
        this.adView = adView
    }

    override fun getView(): AppLovinAdView? = adView

    override fun adClicked(ad: AppLovinAd) {
        onAdClicked()
    }

    override fun adReceived(ad: AppLovinAd?) {
        if (ad == null) {
            onAdFailedToLoad("Ad lost view", 0)
            return
        }
        try {
            // An existing view is reused. Otherwise a new one is created, given the click listener
            // and layout params, and stored before rendering.
            val adView = view ?: AppLovinAdView(sdk, createAdSize(), context).also {
                it.setAdClickListener(this)
                it.layoutParams = createLayoutParams()
                setAdView(it)
                it.visibility = View.VISIBLE
                if (it.visibility != View.VISIBLE) {
                    // This return leaves adReceived, so renderAd and onAdLoaded are skipped.
                    onAdFailedToLoad("Ad blocked by OS", 0, 360000)
                    return
                }
            }
            adView.renderAd(ad)
            onAdLoaded()
        } catch (e: Throwable) {
            onAdFailedToLoad(e.toString(), 0)
        }
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(view)
        setAdView(null)
    }

    override fun failedToReceiveAd(errorCode: Int) {
        reportLoadError(errorCode)
    }

    override fun onDestroyMainThread(target: Any) {
        // Only AppLovinAdView targets are destroyed here, and any other target goes only to the
        // base handler.
        super.onDestroyMainThread(target)
        if (target is AppLovinAdView) {
            target.destroy()
        }
    }

    override fun pause() {
        // The view is paused before the base agent, and resume runs in the reverse order.
        view?.pause()
        super.pause()
    }

    override fun requestAd() {
        if (placementId.isEmpty()) {
            // Without a placement id the ad is loaded by size, otherwise by zone id.
            sdk.adService.loadNextAd(createAdSize(), this)
        } else {
            sdk.adService.loadNextAdForZoneId(placementId, this)
        }
    }

    override fun resume() {
        super.resume()
        view?.resume()
    }

}
