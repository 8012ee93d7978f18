/*
 * Loads the won Vungle bid markup as a full-screen ad. `requestAd` moves to the main thread, where
 * `createAd` builds the ad, this agent becomes its listener and the markup is loaded. The ad is
 * then kept for `showAd`. SDK callbacks become host events: start is shown, impression is revenue
 * paid, end is closed and reward is handled by the subclass. Load errors go through
 * `handleLoadError`, so the failure codes are shared with the native agent.
 */
package com.velvovik.adapters.vungle

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import com.vungle.ads.BaseAd
import com.vungle.ads.BaseAdListener
import com.vungle.ads.BaseFullscreenAd
import com.vungle.ads.InterstitialAd
import com.vungle.ads.VungleError

/**
 * Full-screen agent that loads the won bid markup; the rewarded agent differs only in its ad.
 */
internal open class VungleInterstitialAgent(
    id: String,
    private val adMarkup: String?
) : MediationAgent(id), BaseAdListener {

    init {
        setWaitForPayments(true)
    }

    private var fullscreenAd: BaseFullscreenAd? = null

    /**
     * This is the hook the rewarded subclass overrides. It runs on the main thread once per
     * request.
     */
    protected open fun createAd(): BaseFullscreenAd = InterstitialAd(context, placementId)

    override fun requestAd() {
        requestMainThread()
    }

    override fun isAdCached(): Boolean {
        // `fullscreenAd` is set as soon as load is called, before any load result, so the host's
        // cached status is also required.
        return super.isAdCached() && fullscreenAd != null
    }

    override fun onRequestMainThread() {
        val ad = createAd()
        ad.setAdListener(this)
        ad.load(adMarkup)
        fullscreenAd = ad
    }

    override fun showAd(activity: Activity) {
        val ad = fullscreenAd
        // An ad that is missing or that the SDK says cannot play is reported as not ready rather
        // than played.
        if (ad != null && ad.canPlayAd()) ad.play(activity)
        else onAdNotReadyToShow()
    }

    override fun disposeAd() {
        super.disposeAd()
        fullscreenAd = null
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        creativeIdentifier = baseAd.creativeId
        onAdLoaded()
    }

    override fun onAdStart(baseAd: BaseAd) {
        onAdShown()
    }

    override fun onAdImpression(baseAd: BaseAd) {
        onAdRevenuePaid()
    }

    override fun onAdEnd(baseAd: BaseAd) {
        onAdClosed()
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        handleLoadError(this, adError)
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        onAdFailedToShow(adError)
    }

    override fun onAdClicked(baseAd: BaseAd) {
        onAdClicked()
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
    }
}
