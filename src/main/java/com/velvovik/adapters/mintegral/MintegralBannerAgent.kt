/*
 * Serves a Mintegral bidding banner. The agent is built with the unit ids and a banner size. On
 * the main thread, onRequestMainThread creates a hidden MBBannerView, configures it, sizes it in
 * pixels and loads it from the bid token. SDK callbacks are mapped to load, click and impression
 * events. When the banner opens full-screen content the refresh timer pauses, and it resumes when
 * that content closes. disposeAd releases the view on the main thread.
 */
package com.velvovik.adapters.mintegral

import android.view.View
import android.view.ViewGroup
import com.velvovik.mediation.MediationBannerAgent
import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds

internal class MintegralBannerAgent(private val ids: MBridgeIds, mbSize: BannerSize) :
    MediationBannerAgent(ids.unitId), BannerAdListener {

    init {
        setWaitForPayments(true)
    }

    private var view: MBBannerView? = null

    override fun getView(): MBBannerView? {
        return view
    }

    fun setView(value: MBBannerView?) {
        view = value
    }

    private val bannerSize: BannerSize = mbSize

    override fun closeFullScreen(ids: MBridgeIds) {
        // Resumes the refresh timer that showFullScreen paused.
        setRefreshTimerPause(false)
    }

    override fun disposeAd() {
        super.disposeAd()
        // The view is released on the main thread through onDestroyMainThread before the reference
        // is cleared.
        destroyMainThread(getView())
        setView(null)
    }

    override fun onClick(ids: MBridgeIds) {
        onAdClicked()
    }

    override fun onCloseBanner(ids: MBridgeIds) {
    }

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        (target as? MBBannerView)?.release()
    }

    override fun onLeaveApp(ids: MBridgeIds) {
    }

    override fun onLoadFailed(ids: MBridgeIds, error: String) {
        val biddingError = MintegralErrorMapper.map(error)
        onAdFailedToLoad(biddingError.message, biddingError.code)
    }

    override fun onLoadSuccessed(ids: MBridgeIds) {
        // The creative identifier comes from the view's request id and is null if the view was
        // already cleared.
        creativeIdentifier = getView()?.requestId
        onAdLoaded()
    }

    override fun onLogImpression(ids: MBridgeIds) {
        onAdRevenuePaid()
    }

    override fun onRequestMainThread() {
        val view = MBBannerView(context)
        // The view starts out GONE.
        view.visibility = View.GONE
        view.init(bannerSize, ids.placementId, ids.unitId)
        view.setRefreshTime(0)
        view.setAllowShowCloseBtn(false)
        view.setBannerAdListener(this)
        // Banner size is converted from dp to pixels: a 320x50 size at density 2.0 gives 640x100.
        // toInt truncates, so 50 at density 1.75 gives 87.
        val scale = context.resources.displayMetrics.density
        view.layoutParams = ViewGroup.LayoutParams(
            (bannerSize.width * scale).toInt(),
            (bannerSize.height * scale).toInt(),
        )

        setView(view)
        // The view is stored before the load starts, so load callbacks can read its request id.
        view.loadFromBid(ids.bidToken)
    }

    override fun requestAd() {
        requestMainThread()
    }

    override fun showFullScreen(ids: MBridgeIds) {
        setRefreshTimerPause(true)
    }
}
