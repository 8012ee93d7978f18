/*
 * Turns one Mintegral Campaign into native ad content. The constructor copies text, rating, icon,
 * image, video and store fields into the base content. The media and AdChoices views are created
 * when requested. trackView registers the native view's clickable views with the handler. destroy
 * unregisters those same views, releases the handler and the media view, and clears every
 * reference, after which trackView throws.
 */
package com.velvovik.adapters.mintegral

import android.content.Context
import android.net.Uri
import android.view.View
import com.velvovik.mediation.MediationNativeAdContent
import com.velvovik.sdk.nativead.CASNativeView
import com.mbridge.msdk.foundation.entity.CampaignEx
import com.mbridge.msdk.nativex.view.MBMediaView
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.MBBidNativeHandler
import com.mbridge.msdk.out.OnMBMediaViewListener
import com.mbridge.msdk.widget.MBAdChoice

internal class MintegralNativeAdContent(
    ad: Campaign,
    private var handler: MBBidNativeHandler?,
    private val listener: OnMBMediaViewListener,
) : MediationNativeAdContent() {

    private var campaign: Campaign? = ad
    private var mediaView: MBMediaView? = null
    private var clickableViews: List<View?>? = null

    init {
        headline = ad.appName
        body = ad.appDesc
        callToAction = ad.adCall
        starRating = ad.rating
        reviewCount = ad.numberRating
        adLabel = null

        icon = ad.iconDrawable
        // isValidUrl rejects null, blank strings and the literal text "null", so only a usable
        // icon URL becomes iconUri.
        if (ad.iconUrl.isValidUrl()) {
            iconUri = Uri.parse(ad.iconUrl)
        }

        mediaImage = ad.bigDrawable
        // The image URL is checked only for null or empty. It does not get the stricter isValidUrl
        // test used for the icon.
        if (!ad.imageUrl.isNullOrEmpty()) {
            mediaImageUri = Uri.parse(ad.imageUrl)
        }

        // A CampaignEx counts as video only if its encoded video URL passes isValidUrl. Any other
        // Campaign type is assumed to have video.
        hasVideoContent = if (ad is CampaignEx) {
            ad.videoUrlEncode.isValidUrl()
        } else true

        if (!ad.packageName.isNullOrEmpty()) {
            // The store label is set whenever the campaign has a package name.
            store = "Google Play"
        }

        mediaContentHeightRequired = 0
    }

    private fun String?.isValidUrl(): Boolean {
        return this != null && trim().isNotEmpty() && this != "null"
    }

    override fun createAdChoicesContentView(context: Context): View? {
        val campaign = campaign
        return if (campaign != null) {
            MBAdChoice(context).apply { setCampaign(campaign) }
        } else null
    }

    override fun createMediaContentView(context: Context): View? {
        // The media view is built once and reused on later calls. After destroy it is null and is
        // not rebuilt, because the campaign is gone.
        if (mediaView == null && campaign != null) {
            val view = MBMediaView(context)
            // Video sound is switched off on the media view.
            view.setVideoSoundOnOff(false)
            view.setNativeAd(campaign)
            view.setOnMediaViewListener(listener)
            mediaView = view
        }
        return mediaView
    }

    override fun destroy() {
        // Views are unregistered only if trackView has run, since that is what records the
        // clickable list. The handler is released and detached even if the ad was never tracked.
        handler?.let { handler ->
            clickableViews?.let { clickableViews ->
                campaign?.let {
                    handler.unregisterView(null, clickableViews, it)
                }
            }
            handler.bidRelease()
            handler.setAdListener(null)
            this.handler = null
        }
        mediaView?.destory()
        mediaView = null
        clickableViews = null
        campaign = null
    }

    override fun trackView(view: CASNativeView) {
        val campaign = campaign
        val handler = handler
        // Tracking after destroy, or with content created without a handler, throws instead of
        // registering.
        if (campaign == null || handler == null) throw UnsupportedOperationException()

        val clickableViews = view.clickableViews
        // The clickable list is kept so destroy can unregister exactly the views that were
        // registered.
        this.clickableViews = clickableViews
        handler.registerView(view, clickableViews, campaign)
    }
}
