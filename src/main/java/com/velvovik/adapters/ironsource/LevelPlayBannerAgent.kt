/*
 * Loads one LevelPlay banner and acts as both its banner listener and its impression listener.
 * bannerRef allows only one active LevelPlay banner across all agents. requestAd refuses while
 * bannerRef still points at a live layout, and destroyBanner acts only when bannerRef points at
 * this agent's own layout. Impression listening starts when a load succeeds and stops on destroy,
 * and revenue comes from impressions matching the stored AdInfo.
 */
package com.velvovik.adapters.ironsource

import com.velvovik.mediation.MediationBannerAgent
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import java.lang.ref.WeakReference

class LevelPlayBannerAgent(id: String) : MediationBannerAgent(id),
    LevelPlayBannerListener, AdInfoHolder, ImpressionDataListener {

    override var adInfo: AdInfo? = null
    private var networkName: String? = null
    private var layout: IronSourceBannerLayout? = null

    init {
        setWaitForPayments(true)
    }

    override fun setNetworkName(name: String?) {
        networkName = name
    }

    fun getNetworkName(): String? {
        return networkName
    }

    fun setLayout(layout: IronSourceBannerLayout?) {
        this.layout = layout
    }

    override fun getView(): IronSourceBannerLayout? {
        return layout
    }

    override fun requestAd() {
        // Reset so that the identifier and revenue matching never use a previous load's AdInfo.
        adInfo = null
        // A weak reference whose layout has been collected returns null, which frees the slot even
        // without destroyBanner.
        if (bannerRef?.get() != null) {
            onAdFailedToLoad("Instance already used", 0, 5000)
            return
        }

        val context = findActivity()

        val layout = IronSource.createBanner(context, toBannerSize())
        layout.layoutParams = createLayoutParams()
        layout.setLevelPlayBannerListener(this)
        // The slot is claimed before loading, so a request made during the load is refused.
        bannerRef = WeakReference(layout)
        IronSource.loadBanner(layout)
        setLayout(layout)
    }

    override fun impressionComplete() {
        destroyBanner()
        onAdFailedToLoad("Impression done", 1001, 0)
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyBanner()
        setLayout(null)
        // The layout is cleared after destroyBanner because destroyBanner needs it to check
        // ownership.
        adInfo = null
    }

    private fun destroyBanner() {
        val layout = layout ?: return
        // If bannerRef holds another agent's layout, this agent no longer owns the slot, and
        // neither the reference nor that banner is touched.
        if (bannerRef?.get() != layout) return

        // The slot is released before destroying, and destroy is skipped if the SDK already
        // destroyed the layout.
        bannerRef = null
        IronSource.removeImpressionDataListener(this)
        if (!layout.isDestroyed) {
            IronSource.destroyBanner(layout)
        }
    }

    override fun onAdLoaded(info: AdInfo?) {
        adInfo = info
        creativeIdentifier = info?.auctionId
        // Impression listening begins only after a successful load; destroyBanner is the only
        // place that removes it.
        IronSource.addImpressionDataListener(this)
        onAdLoaded()
    }

    override fun onAdLoadFailed(error: IronSourceError?) {
        reportLoadError(error)
    }

    override fun onAdClicked(info: AdInfo?) {
        onAdClicked()
    }

    override fun onAdLeftApplication(info: AdInfo?) {
    }

    override fun onAdScreenPresented(info: AdInfo?) {
    }

    override fun onAdScreenDismissed(info: AdInfo?) {
    }

    override fun getIdentifier(): String {
        return adInfo?.instanceId ?: super.getIdentifier()
    }

    override fun getNetwork(): String {
        return getNetworkName() ?: "IronSource"
    }

    override fun onImpressionSuccess(impressionData: ImpressionData) {
        reportRevenue(impressionData, adInfo)
    }

}
