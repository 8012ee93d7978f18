/*
 * Loads and shows one DT Exchange rewarded video per request. requestAd wires a fullscreen unit
 * controller to a video content controller, registers this object for request, display and reward
 * events, and stores the spot before loading by bid token or placement. Load success is reported
 * at once, and readiness is checked only at show time. Impression data, reward, dismissal and
 * display errors map to shown, completed, closed and failed-to-show calls on the base agent.
 */
package com.velvovik.adapters.dtexchange

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import com.fyber.inneractive.sdk.external.InneractiveUnitController

internal class DTExchangeRewardedAgent(
    spotId: String,
    private val bidToken: String?
) : MediationAgent(spotId), InneractiveAdSpot.RequestListener, InneractiveFullscreenAdEventsListenerWithImpressionData,
    InneractiveFullScreenAdRewardedListener {

    init {
        setWaitForPayments(true)
    }

    private var spot: InneractiveAdSpot? = null

    override fun disposeAd() {
        super.disposeAd()
        // Destroys the spot and clears the field, so isAdCached stays false until the next
        // request.
        spot?.run {
            destroy()
            spot = null
        }
    }

    override fun isAdCached(): Boolean = super.isAdCached() && spot != null

    override fun onAdClicked(spot: InneractiveAdSpot?) = onAdClicked()

    override fun onAdDismissed(spot: InneractiveAdSpot?) = onAdClosed()

    override fun onAdEnteredErrorState(spot: InneractiveAdSpot?, error: InneractiveUnitController.AdDisplayError?) {
        // A null error is replaced by a plain Exception so the failure is still reported.
        onAdFailedToShow(error ?: Exception())
    }

    override fun onAdImpression(spot: InneractiveAdSpot?) {}

    override fun onAdImpression(spot: InneractiveAdSpot?, data: ImpressionData) {
        creativeIdentifier = data.creativeId
        // Unlike the banner, this impression also marks the ad as shown, before revenue is
        // reported.
        onAdShown()
        reportImpressionRevenue(data)
    }

    override fun onAdRewarded(spot: InneractiveAdSpot?) = onAdCompleted()

    override fun onAdWillCloseInternalBrowser(spot: InneractiveAdSpot?) {}

    override fun onAdWillOpenExternalApp(spot: InneractiveAdSpot?) {}

    override fun onInneractiveFailedAdRequest(spot: InneractiveAdSpot?, error: InneractiveErrorCode?) {
        reportLoadError(error)
    }

    override fun onInneractiveSuccessfulAdRequest(spot: InneractiveAdSpot?) {
        onAdLoaded()
    }

    override fun requestAd() {
        val videoController = InneractiveFullscreenVideoContentController()
        val unitController = InneractiveFullscreenUnitController()
        unitController.addContentController(videoController)
        unitController.setEventsListener(this)
        unitController.setRewardedListener(this)
        val spot = InneractiveAdSpotManager.get().createSpot()
        // Stored before the request starts, so disposing while a load is pending destroys this
        // spot.
        this.spot = spot
        spot.addUnitController(unitController)
        spot.setRequestListener(this)
        if (bidToken != null) {
            spot.loadAd(bidToken)
        } else {
            spot.requestAd(InneractiveAdRequest(placementId))
        }
    }

    override fun showAd(activity: Activity) {
        val controller = spot?.selectedUnitController
        // A missing spot, a controller of another type or a spot not yet ready all end in
        // onAdNotReadyToShow.
        if (controller is InneractiveFullscreenUnitController && spot?.isReady == true)
            controller.show(activity)
        else onAdNotReadyToShow()
    }
}
