/*
 * Wraps a Bigo NativeAd as mediation native content. The constructor copies the text assets,
 * trackView tags the CASNativeView's asset views and registers them with the ad, and destroy
 * releases the ad. The two create methods supply the AdOptionsView and MediaView that trackView
 * later takes as the first child of the ad choices and media containers. So trackView must run
 * after those views are placed and before destroy.
 */
package com.velvovik.adapters.bigo

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import com.velvovik.mediation.MediationNativeAdContent
import com.velvovik.sdk.nativead.CASNativeView
import sg.bigo.ads.api.AdOptionsView
import sg.bigo.ads.api.MediaView
import sg.bigo.ads.api.NativeAd
import kotlin.math.roundToInt

internal class BigoNativeAdContent(
    ad: NativeAd
) : MediationNativeAdContent() {

    private var nativeAd: NativeAd? = ad

    init {
        headline = ad.title
        body = ad.description
        callToAction = ad.callToAction
        // Prefers the warning text. If it is empty, advertiser is used, and an empty advertiser
        // leaves the field null.
        advertiser = ad.warning.ifEmpty {
            ad.advertiser.takeIf {
                it.isNotEmpty()
            }
        }
        hasVideoContent = ad.creativeType == NativeAd.CreativeType.VIDEO
        // A transparent placeholder only marks that an icon exists; the icon view itself is handed
        // to registerViewForInteraction in trackView.
        if (ad.hasIcon()) {
            icon = ColorDrawable(Color.TRANSPARENT)
        }
        mediaContentHeightRequired = 0
    }

    override fun createAdChoicesContentView(context: Context): View {
        val adChoiceView = AdOptionsView(context)
        val iconSize = (20 * context.resources.displayMetrics.density).roundToInt()
        adChoiceView.layoutParams = FrameLayout.LayoutParams(iconSize, iconSize)
        return adChoiceView
    }

    override fun createMediaContentView(context: Context): View {
        return MediaView(context)
    }

    override fun destroy() {
        nativeAd?.destroy()
        nativeAd = null
    }

    override fun trackView(view: CASNativeView) {
        val nativeAd = nativeAd

        if (nativeAd == null) {
            throw UnsupportedOperationException()
        }
        if (nativeAd.isExpired) {
            throw IllegalStateException()
        }
        // Bigo identifies native asset views by their tag values
        view.headlineView?.setTag(2)
        view.bodyView?.setTag(6)
        view.callToActionView?.setTag(7)
        // This matches the init choice: tag 8 when the warning text filled the advertiser field,
        // 10 when advertiser did.
        view.advertiserView?.setTag(if (nativeAd.warning.isEmpty()) 10 else 8)
        nativeAd.registerViewForInteraction(
            view, view.mediaView?.getChildAt(0) as? MediaView, view.iconView, view.adChoicesView?.getChildAt(0) as? AdOptionsView, view.clickableViews
        )
    }
}
