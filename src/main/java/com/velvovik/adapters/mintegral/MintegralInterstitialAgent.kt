/*
 * Loads and shows a Mintegral bidding interstitial. On the main thread, onRequestMainThread
 * creates a handler, registers this agent as its listener, mutes playback if the ad settings ask
 * for it and loads from the bid token. The agent reports a load only after resources finish
 * loading. showAd plays the ad only while the bid is ready. disposeAd detaches the listener and
 * drops the handler, which also makes isAdCached false.
 */
package com.velvovik.adapters.mintegral

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo

internal class MintegralInterstitialAgent(private val ids: MBridgeIds) :
    MediationAgent(ids.unitId), NewInterstitialListener {

    private var handler: MBBidNewInterstitialHandler? = null

    override fun disposeAd() {
        super.disposeAd()
        // Detaching the listener stops a disposed handler from sending further callbacks into this
        // agent.
        handler?.setInterstitialVideoListener(null)
        handler = null
    }

    override fun isAdCached(): Boolean {
        return super.isAdCached() && handler != null
    }

    override fun onAdClicked(ids: MBridgeIds) {
        onAdClicked()
    }

    override fun onAdClose(ids: MBridgeIds, info: RewardInfo) {
        onAdClosed()
    }

    override fun onAdCloseWithNIReward(ids: MBridgeIds, info: RewardInfo) {
    }

    override fun onAdShow(ids: MBridgeIds) {
        onAdShown()
    }

    override fun onEndcardShow(ids: MBridgeIds) {
    }

    /**
     * Campaign success is not reported. The agent signals a load only from onResourceLoadSuccess,
     * once the resources are available.
     */
    override fun onLoadCampaignSuccess(ids: MBridgeIds) {
    }

    override fun onRequestMainThread() {
        val handler = MBBidNewInterstitialHandler(context, ids.placementId, ids.unitId)
        handler.setInterstitialVideoListener(this)
        // Muted playback is requested only when the ad settings mute ad sounds.
        if (adSettings.mutedAdSounds) {
            handler.playVideoMute(1)
        }
        handler.loadFromBid(ids.bidToken)
        // The handler is stored after loadFromBid has been called. Until then, isAdCached stays
        // false.
        this.handler = handler
    }

    override fun onResourceLoadFail(ids: MBridgeIds, error: String) {
        val biddingError = MintegralErrorMapper.map(error)
        onAdFailedToLoad(biddingError.message, biddingError.code)
    }

    override fun onResourceLoadSuccess(ids: MBridgeIds) {
        // Uses the handler's request id as the creative identifier.
        creativeIdentifier = handler?.requestId
        onAdLoaded()
    }

    override fun onShowFail(ids: MBridgeIds, error: String) {
        onAdFailedToShow(Exception(error))
    }

    override fun onVideoComplete(ids: MBridgeIds) {
    }

    override fun requestAd() {
        requestMainThread()
    }

    override fun showAd(activity: Activity) {
        val handler = this.handler
        // A missing handler or a bid that is not ready is reported as not-ready instead of shown.
        if (handler != null && handler.isBidReady) {
            handler.showFromBid()
        } else onAdNotReadyToShow()
    }
}
