/*
 * Loads and shows one AdColony interstitial for a zone, optionally as a rewarded ad. requestAd
 * checks initialization and passes any markup as the "adm" option. The inner listener stores the
 * filled ad and forwards shown, clicked and closed events only for the interstitial this agent
 * holds. showAd refuses a missing or expired ad and, in rewarded mode, registers the agent as the
 * AdColony reward listener so onReward reports completion.
 */
package com.velvovik.adapters.adcolony

import android.app.Activity

import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAdOptions
import com.adcolony.sdk.AdColonyInterstitial
import com.adcolony.sdk.AdColonyInterstitialListener
import com.adcolony.sdk.AdColonyReward
import com.adcolony.sdk.AdColonyRewardListener
import com.adcolony.sdk.AdColonyZone
import com.velvovik.mediation.MediationAgent

class AdColonyFullscreenAgent(zoneId: String, private val likeRewarded: Boolean, private val markup: String?)
    : MediationAgent(zoneId), AdColonyRewardListener {

    private var interstitial: AdColonyInterstitial? = null
    private val listener = InterstitialListener()

    init {
        showWithoutNetwork = false
    }

    private fun isNotInitialized(): Boolean {
        return AdColony.getAppOptions() == null
    }

    fun setInterstitial(interstitial: AdColonyInterstitial?) {
        this.interstitial = interstitial
    }

    fun isLikeRewarded(): Boolean {
        return likeRewarded
    }

    fun getInterstitial(): AdColonyInterstitial? {
        return interstitial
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

        AdColony.requestInterstitial(placementId, listener, adOptions)
    }

    override fun disposeAd() {
        super.disposeAd()
        interstitial?.destroy()
        interstitial = null
    }

    override fun isAdCached(): Boolean {
        // Counts as cached only when the base agent agrees and an interstitial is held, so a
        // disposed or expired-and-cleared ad is not shown.
        return super.isAdCached() && interstitial != null
    }

    override fun showAd(activity: Activity) {
        val ad = interstitial

        // An expired ad is not shown; the agent reports it as not ready.
        if (ad == null || ad.isExpired) {
            onAdNotReadyToShow()
            return
        }

        // The reward listener is set through the static AdColony call at show time, so the agent
        // being shown receives the reward.
        if (likeRewarded) AdColony.setRewardListener(this)

        // show returning false means AdColony declined to show, which is reported as a show
        // failure.
        if (!ad.show()) onAdFailedToShow(Exception("Look at AdColony console for details"))
    }

    /**
     * Reward details are ignored; any reward counts as completion.
     */
    override fun onReward(reward: AdColonyReward) {
        onAdCompleted()
    }

    private inner class InterstitialListener : AdColonyInterstitialListener() {

        override fun onRequestFilled(ad: AdColonyInterstitial?) {
            // A null ad gives a null zone id, which fails the comparison and ends the callback.
            if (placementId != ad?.zoneID) return
            if (isLikeRewarded()) {
                val zone = AdColony.getZone(placementId)
                // A zone without a reward option cannot serve rewarded mode and fails with code 6;
                // a null zone skips the check.
                if (zone != null && !zone.isRewarded) {
                    onAdFailedToLoad("Zone used for rewarded video have no reward option", 6)
                    return
                }
            }
            setInterstitial(ad)
            onAdLoaded()
        }

        override fun onRequestNotFilled(zone: AdColonyZone?) {
            if (zone == null || placementId != zone.zoneID) return
            // Zone type 1 is the banner type, so a fullscreen request fails with code 6; a valid
            // zone gives code 3 (no fill) and an invalid one gives code 0.
            if (zone.zoneType == 1) {
                onAdFailedToLoad("Ad Zone have invalid format", 6)
            } else if (zone.isValid) {
                onAdFailedToLoad(3)
            } else {
                onAdFailedToLoad("Ad Zone invalid", 0)
            }
        }

        override fun onExpiring(ad: AdColonyInterstitial?) {
            // Events for an interstitial this agent no longer holds are ignored.
            if (getInterstitial() == ad) {
                // An expiring ad is reported as a load failure with code 1001.
                onAdFailedToLoad("Content expiring", 1001, 0)
            }
        }

        override fun onOpened(ad: AdColonyInterstitial?) {
            if (getInterstitial() == ad) {
                onAdShown()
            }
        }

        override fun onLeftApplication(ad: AdColonyInterstitial?) {}

        override fun onClosed(ad: AdColonyInterstitial?) {
            if (getInterstitial() == ad) {
                onAdClosed()
            }
        }

        override fun onClicked(ad: AdColonyInterstitial?) {
            if (getInterstitial() == ad) {
                onAdClicked()
            }
        }
    }

}
