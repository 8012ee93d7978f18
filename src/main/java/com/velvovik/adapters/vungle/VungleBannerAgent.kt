/*
 * Hosts a Vungle BannerAd inside a RelativeLayout container for the mediation layer. A request
 * builds a BannerAd at the size chosen by sizeId, loads it with the adMarkup given at construction
 * and keeps it in bannerAd. When loading succeeds, the container is created and the creative id
 * recorded, and create() later centres the ad's banner view in that container. disposeAd finishes
 * the ad and drops both references, and both load and play failures go through handleLoadError.
 */
package com.velvovik.adapters.vungle

import android.view.ViewGroup
import android.widget.RelativeLayout
import com.velvovik.mediation.MediationBannerAgent
import com.vungle.ads.BannerAd
import com.vungle.ads.BannerAdSize
import com.vungle.ads.BaseAd
import com.vungle.ads.BaseAdListener
import com.vungle.ads.VungleError

internal class VungleBannerAgent(
    id: String,
    private val adMarkup: String?
) : MediationBannerAgent(id), BaseAdListener {

    init {
        setWaitForPayments(true)
    }

    private var view: RelativeLayout? = null
    private var bannerAd: BannerAd? = null

    override fun getView(): RelativeLayout? = view

    override fun create() {
        super.create()
        // create expects onAdLoaded to have set the container already; if it has not, the non-null
        // assertion throws.
        val parent = getView()!!
        // When bannerAd or its bannerView is null, nothing is added and the container stays empty.
        bannerAd?.bannerView?.let { bannerAdView ->
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
                addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                bannerAdView.layoutParams = this
            }
            parent.addView(bannerAdView)
        }
    }

    override fun requestAd() {
        requestMainThread()
    }

    override fun isAdCached(): Boolean {
        // A cached state also needs bannerAd, so after disposeAd the agent never counts as cached.
        return super.isAdCached() && bannerAd != null
    }

    override fun onRequestMainThread() {
        // sizeId 1 maps to leaderboard, 2 to MREC, and any other value to the standard banner.
        val adSize: BannerAdSize = when (sizeId) {
            1 -> BannerAdSize.BANNER_LEADERBOARD
            2 -> BannerAdSize.VUNGLE_MREC
            else -> BannerAdSize.BANNER
        }
        val bannerView = BannerAd(context, placementId, adSize)
        bannerView.setAdListener(this)
        // adMarkup may be null and is passed on as it is.
        bannerView.load(adMarkup)
        bannerAd = bannerView
    }

    override fun onDestroyMainThread(target: Any) {
        // Only a BannerAd target is acted on, by finishing it.
        if (target is BannerAd) target.finishAd()
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(bannerAd)
        bannerAd = null
        setView(null)
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        creativeIdentifier = baseAd.creativeId
        // The container is built in the ad's own context, with layout params from
        // createAdaptiveLayout.
        setView(RelativeLayout(baseAd.context).apply {
            layoutParams = createAdaptiveLayout()
        })
        onAdLoaded()
    }

    override fun onAdImpression(baseAd: BaseAd) {
        // Revenue is reported on each impression, not on load.
        onAdRevenuePaid()
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        handleLoadError(this, adError)
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        // Play failures take the same path as load failures and end in handleLoadError.
        onAdFailedToLoad(baseAd, adError)
    }

    override fun onAdClicked(baseAd: BaseAd) {
        onAdClicked()
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
    }

    fun setView(view: RelativeLayout?) {
        this.view = view
    }

    override fun onAdStart(baseAd: BaseAd) {
    }

    override fun onAdEnd(baseAd: BaseAd) {
    }
}
