/*
 * Loads one DT Exchange banner per request and exposes it as a view for the mediation layer.
 * requestAd builds a fresh view unit controller and spot, with this object as both request and
 * event listener, and loads either the bid token or the placement. On success the controller is
 * bound into a new RelativeLayout, which getView then returns. SDK events become click, impression
 * revenue, load failure and refresh-timer pause or resume calls. disposeAd destroys the spot and
 * clears the view, so isAdCached turns false.
 */
package com.velvovik.adapters.dtexchange

import android.view.ViewGroup
import android.widget.RelativeLayout
import com.velvovik.mediation.MediationBannerAgent
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveUnitController

internal class DTExchangeBannerAgent(
    spotId: String,
    private val bidToken: String?
) : MediationBannerAgent(spotId), InneractiveAdSpot.RequestListener, InneractiveAdViewEventsListenerWithImpressionData {

    init {
        setWaitForPayments(true)
    }

    private var spot: InneractiveAdSpot? = null

    /**
     * Set in requestAd and read by the success callback, which needs it to bind the view.
     */
    private var unitController: InneractiveAdViewUnitController? = null

    private var view: ViewGroup? = null

    override fun getView(): ViewGroup? = view

    override fun disposeAd() {
        super.disposeAd()
        unitController = null
        view = null
        spot?.destroy()
        spot = null
    }

    /**
     * Requires a live spot as well as the base state, so after disposeAd this is always false.
     */
    override fun isAdCached(): Boolean = super.isAdCached() && spot != null

    override fun onAdClicked(spot: InneractiveAdSpot?) = onAdClicked()

    /**
     * Collapsing resumes the refresh timer that onAdExpanded paused.
     */
    override fun onAdCollapsed(spot: InneractiveAdSpot?) = setRefreshTimerPause(false)

    override fun onAdEnteredErrorState(spot: InneractiveAdSpot?, error: InneractiveUnitController.AdDisplayError?) {
        // A display error is reported through the load-failure path with code 0 and the error's
        // message.
        onAdFailedToLoad(error?.localizedMessage, 0)
    }

    override fun onAdExpanded(spot: InneractiveAdSpot?) = setRefreshTimerPause(true)

    override fun onAdImpression(spot: InneractiveAdSpot?) {}

    /**
     * Only this overload with impression data records the creative and revenue; the plain overload
     * above is empty.
     */
    override fun onAdImpression(spot: InneractiveAdSpot?, data: ImpressionData) {
        creativeIdentifier = data.creativeId
        reportImpressionRevenue(data)
    }

    override fun onAdResized(spot: InneractiveAdSpot?) {}

    override fun onAdWillCloseInternalBrowser(spot: InneractiveAdSpot?) {}

    override fun onAdWillOpenExternalApp(spot: InneractiveAdSpot?) {}

    override fun onInneractiveFailedAdRequest(spot: InneractiveAdSpot?, error: InneractiveErrorCode?) {
        reportLoadError(error)
    }

    override fun onInneractiveSuccessfulAdRequest(spot: InneractiveAdSpot?) {
        val unitController = unitController
        if (spot == null || unitController == null) {
            onAdFailedToLoad("Request successful but ad is null", 0)
            return
        }
        // A spot that is not ready fails with code 1001 before any view is built.
        if (!spot.isReady) {
            onAdFailedToLoad("Request successful but ad is not ready", 1001)
            return
        }

        // The wrapper layout gets the base class's layout params and becomes the view returned by
        // getView.
        val layout = RelativeLayout(contextService.context)
        layout.layoutParams = createLayoutParams()
        unitController.bindView(layout)

        view = layout
        this.spot = spot
        onAdLoaded()
    }

    override fun requestAd() {
        val unitController = InneractiveAdViewUnitController()
        unitController.setEventsListener(this)
        this.unitController = unitController
        val spot = InneractiveAdSpotManager.get().createSpot()
        spot.addUnitController(unitController)
        spot.setRequestListener(this)
        // A bid token takes precedence; without one the ad is requested by placement ID.
        if (bidToken != null) {
            spot.loadAd(bidToken)
        } else {
            spot.requestAd(InneractiveAdRequest(placementId))
        }
        this.spot = spot
    }
}
