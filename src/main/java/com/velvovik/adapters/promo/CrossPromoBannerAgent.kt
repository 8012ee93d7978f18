package com.velvovik.adapters.promo

import ads.cache.SdkConfig
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cleversolutions.ads.AdType
import com.velvovik.mediation.MediationBannerAgent
import com.velvovik.mediation.MediationInfo

/**
 * Cross-promo banner: shows the promoted app's title, icon and promo image from the cache, counts
 * its impressions and opens the app's link or store page on a click.
 */
class CrossPromoBannerAgent(placementId: String, info: MediationInfo) :
    MediationBannerAgent(placementId), BannerAdapter {

    /**
     * The kit is parsed once, when the agent is constructed.
     */
    private val kit = TargetAdKit.parse(info)
    /**
     * The loader reports back to this agent through BannerAdapter.
     */
    private val loader = BannerLoader(this)
    private var view: LinearLayout? = null

    override fun getView(): View? = view

    override fun requestAd() {
        // The cache lives in the host's context; the first agent loads what earlier runs saved.
        if (SdkConfig.contextService == null) {
            SdkConfig.contextService = contextService
            SdkConfig.loadLocalData()
        }
        // The kit is registered with the cache before the loader starts.
        SdkConfig.cache.registerKit(kit, AdType.Banner)
        loader.start(kit)
    }

    override fun onAdFailed(code: Int, message: String?) {
        // A named kit is a single creative; "any" rotates through the cache.
        SdkConfig.reportFailure(this, code, message, !kit.isAny())
    }

    override fun onContentLoaded(title: String, icon: Bitmap?, promo: Bitmap?) {
        val context = contextService.context
        // The title is always shown; the icon and promo image only when they are present.
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.layoutParams = createLayoutParams()
        if (icon != null) layout.addView(ImageView(context).apply { setImageBitmap(icon) })
        layout.addView(TextView(context).apply { text = title })
        if (promo != null) layout.addView(ImageView(context).apply { setImageBitmap(promo) })
        // A click anywhere on the layout counts.
        layout.setOnClickListener { onClick() }
        view = layout
        // The view is assigned before onAdLoaded, so getView already returns it.
        onAdLoaded()
    }

    override fun impressionComplete() {
        // With no cached app, nothing is counted or logged.
        val app = loader.cacheApp ?: return
        // Each impression spends one of the kit's hits; below zero the cap is reached.
        app.impressions[AdType.Banner.ordinal]--
        SdkConfig.cache.onImpression(app)
        // The count is saved on every impression, so it survives a restart.
        SdkConfig.cache.saveToDisk()
        SdkConfig.logCrossPromoEvent(this, placementId, AdType.Banner.name, "Impression", app.alias)
    }

    private fun onClick() {
        val app = loader.cacheApp ?: return
        // The link or store page is opened before the click is logged and reported.
        SdkConfig.openCrossPromo(contextService.context, app, placementId, AdType.Banner)
        SdkConfig.logCrossPromoEvent(this, placementId, AdType.Banner.name, "Click", app.alias)
        onAdClicked()
    }

    override fun log(message: String, isError: Boolean) {
        if (isError) Log.e(SdkConfig.SDK_TAG, message) else Log.d(SdkConfig.SDK_TAG, message)
    }

    override fun disposeAd() {
        super.disposeAd()
        // The loader is detached after the base dispose.
        loader.detach()
        view = null
    }
}
