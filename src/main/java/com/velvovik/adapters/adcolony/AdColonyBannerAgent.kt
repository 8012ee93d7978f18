/*
 * Loads and holds one AdColony banner view for a zone. requestAd checks that AdColony has app
 * options, attaches any bid markup as the "adm" option and maps sizeId to an AdColony size. The
 * inner listener accepts only callbacks for this zone and keeps the view only when it can actually
 * be shown. disposeAd hands the view to destroyMainThread, where onDestroyMainThread destroys it.
 */
package com.velvovik.adapters.adcolony

import android.view.View

import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAdOptions
import com.adcolony.sdk.AdColonyAdSize
import com.adcolony.sdk.AdColonyAdView
import com.adcolony.sdk.AdColonyAdViewListener
import com.adcolony.sdk.AdColonyZone
import com.velvovik.mediation.MediationBannerAgent

class AdColonyBannerAgent(zoneId: String, private val markup: String?) : MediationBannerAgent(zoneId) {

    private var adView: AdColonyAdView? = null
    private val listener = BannerListener()

    private fun isNotInitialized(): Boolean {
        // AdColony has no app options until it has been configured, so a null value is treated as
        // not initialized.
        return AdColony.getAppOptions() == null
    }

    override fun getView(): AdColonyAdView? {
        return adView
    }

    fun setAdView(adView: AdColonyAdView?) {
        this.adView = adView
    }

    override fun requestAd() {
        if (isNotInitialized()) {
            onAdFailedToLoad("Not initialized", 0, 5000)
            return
        }

        val adOptions = AdColonyAdOptions()
        markup?.let {
            adOptions.setOption("adm", it)
        }

        // Example: sizeId 2 gives MEDIUM_RECTANGLE, 1 gives LEADERBOARD, and any other value, such
        // as 0, gives BANNER.
        val size: AdColonyAdSize = when (sizeId) {
            2 -> AdColonyAdSize.MEDIUM_RECTANGLE
            1 -> AdColonyAdSize.LEADERBOARD
            else -> AdColonyAdSize.BANNER
        }

        AdColony.requestAdView(placementId, listener, size, adOptions)
    }

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        // Destroys only AdColonyAdView targets, after the base handling.
        if (target is AdColonyAdView) target.destroy()
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(view)
        adView = null
    }

    private inner class BannerListener : AdColonyAdViewListener() {

        override fun onRequestFilled(adView: AdColonyAdView?) {
            if (adView == null) {
                onAdFailedToLoad("Loaded Null ad view", 0)
                return
            }
            // Fills for another zone are ignored, and no failure is reported for them.
            if (placementId != adView.zoneId) return
            adView.visibility = View.VISIBLE
            // The view stays hidden when the OS blocks it
            if (adView.visibility != View.VISIBLE) {
                destroyMainThread(adView)
                onAdFailedToLoad("Ad blocked by OS", 0, 360000)
                return
            }
            this@AdColonyBannerAgent.adView = adView
            onAdLoaded()
        }

        override fun onClicked(adView: AdColonyAdView?) {
            onAdClicked()
        }

        override fun onRequestNotFilled(zone: AdColonyZone?) {
            if (zone == null || placementId != zone.zoneID) return
            // Zone type 1 is the banner type here; any other type fails with code 6, a valid zone
            // without a fill gives code 3, and an invalid zone gives code 0.
            if (zone.zoneType != 1) {
                onAdFailedToLoad("Ad Zone have not Banner format", 6)
            } else if (zone.isValid) {
                onAdFailedToLoad(3)
            } else {
                onAdFailedToLoad("Ad Zone invalid", 0)
            }
        }
    }

}
