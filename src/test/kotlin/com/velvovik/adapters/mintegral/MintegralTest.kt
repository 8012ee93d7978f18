/*
 * Robolectric tests for the Mintegral agents, all built from one MBridgeIds triple. They cover the
 * banner with revenue on attach, the interstitial that shows once, the native banner whose clicks
 * stop after dispose, the mapping of error texts to codes, and the asset rules of native ad
 * content.
 */
package com.velvovik.adapters.mintegral

import android.net.Uri
import com.mbridge.msdk.foundation.entity.CampaignEx
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.MBridgeIds
import com.velvovik.adapters.attachToWindow
import com.velvovik.adapters.hostActivity
import com.velvovik.adapters.idle
import com.velvovik.adapters.loadAndShow
import com.velvovik.sdk.nativead.CASNativeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MintegralTest {
    private val activity = hostActivity()
    private val ids = MBridgeIds("p", "unit", "token")

    @Test
    fun bannerLoadsPaysOnAttachAndClicks() {
        val agent = MintegralBannerAgent(ids, BannerSize(320, 50))
        agent.requestAd()
        idle()
        // The creative identifier is the token from ids with an "mb-" prefix.
        assertEquals("mb-token", agent.creativeIdentifier)
        attachToWindow(activity, agent.view)
        agent.view!!.performClick()
        // A load failure after success is still recorded, with "No ads available" mapped to 3.
        agent.onLoadFailed(ids, "No ads available")
        assertEquals(listOf("onAdLoaded", "onAdRevenuePaid", "onAdClicked", "onAdFailedToLoad 3 No ads available"),
            agent.events)
        agent.disposeAd()
        assertNull(agent.view)
    }

    @Test
    fun interstitialLoadsShowsOnceAndCloses() {
        val agent = MintegralInterstitialAgent(ids)
        loadAndShow(agent, activity)
        agent.showAd(activity)
        // A show failure records its message, even after the ad has already shown and closed.
        agent.onShowFail(ids, "busy")
        agent.disposeAd()
        // Once disposed, the agent reports nothing cached.
        assertFalse(agent.isAdCached)
        assertEquals(listOf("onAdLoaded", "onAdShown", "onAdClosed", "onAdNotReadyToShow", "onAdFailedToShow busy"),
            agent.events)
    }

    @Test
    fun nativeBannerRendersAndUnregistersOnDestroy() {
        val agent = MintegralNativeBannerAgent(ids)
        agent.requestAd()
        idle()
        val view = agent.view as CASNativeView
        assertEquals("unit", view.headlineView.text)
        view.callToActionView.performClick()
        agent.disposeAd()
        idle()
        // After dispose and idle, a click on the same view adds no event, so only one onAdClicked
        // is recorded.
        view.callToActionView.performClick()
        assertNull(agent.view)
        assertEquals(listOf("onAdLoaded", "onAdRevenuePaid", "onAdClicked"), agent.events)
    }

    @Test
    fun errorTextsMapToClassesOfFailure() {
        // The error text alone decides the code: no fill gives 3, network timeout 2, invalid unit
        // 6, and any other text 0 with the text kept as the message.
        val codes = listOf("No fill", "Network timeout", "Invalid unitId", "Something else")
            .map { MintegralErrorMapper.map(it).code }
        assertEquals(listOf(3, 2, 6, 0), codes)
        assertEquals("Something else", MintegralErrorMapper.map("Something else").message)
    }

    @Test
    fun nativeContentAssetRules() {
        val listener = MintegralNativeBannerAgent(ids)
        // With every asset present, the icon and image become Uris, there is no video content, and
        // the store is "Google Play".
        val full = MintegralNativeAdContent(
            CampaignEx("App", "Desc", "Go", "https://i/icon.png", "https://i/img.png", "com.app", "null"), null, listener)
        assertEquals(Uri.parse("https://i/icon.png"), full.iconUri)
        assertEquals(Uri.parse("https://i/img.png"), full.mediaImageUri)
        assertFalse(full.hasVideoContent)
        assertEquals("Google Play", full.store)

        // The text "null" and an empty string both count as absent, giving null Uris. With no
        // image, hasVideoContent is true and the store is null.
        val bare = MintegralNativeAdContent(Campaign("App", "Desc", "Go", "null", "", null), null, listener)
        assertNull(bare.iconUri)
        assertNull(bare.mediaImageUri)
        assertTrue(bare.hasVideoContent)
        assertNull(bare.store)
        // An empty description and a blank icon still give video content when a video url is set.
        assertTrue(MintegralNativeAdContent(
            CampaignEx("App", "", "", " ", null, "", "https://v"), null, listener).hasVideoContent)
    }
}
