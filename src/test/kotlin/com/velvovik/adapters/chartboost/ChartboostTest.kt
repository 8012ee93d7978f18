/*
 * Robolectric tests that drive the Chartboost agents and compare, in order, the callback names
 * each agent records in events. Full-screen agents go through request, show and a second show. The
 * banner goes through request, create, impression and dispose. The error handler is fed a list of
 * cache error codes. Where the idle() calls fall between steps decides which events appear, so
 * moving or dropping one changes the expected lists.
 */
package com.velvovik.adapters.chartboost

import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheError.Code
import com.velvovik.adapters.hostActivity
import com.velvovik.adapters.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChartboostTest {
    private val activity = hostActivity()

    @Test
    fun fullScreenAdsCacheShowAndDismiss() {
        val interstitial = ChartboostInterstitialAgent("Default", null)
        val rewarded = ChartboostRewardedAgent("Default", null)
        // Both full-screen agents run the same steps. Their expected lists differ only by
        // onAdCompleted, which the rewarded agent records between shown and closed.
        for (agent in listOf(interstitial, rewarded)) {
            agent.requestAd()
            idle()
            // The cached state is asserted only after idle(), not right after requestAd.
            assertTrue(agent.isAdCached)
            agent.showAd(activity)
            idle()
            // Shown once the SDK left the ad, so a second show is not ready.
            agent.showAd(activity)
        }
        // The second showAd adds onAdNotReadyToShow instead of a second onAdShown, so the
        // interstitial ends with four events.
        assertEquals(listOf("onAdLoaded", "onAdShown", "onAdClosed", "onAdNotReadyToShow"), interstitial.events)
        assertEquals(listOf("onAdLoaded", "onAdShown", "onAdCompleted", "onAdClosed", "onAdNotReadyToShow"),
            rewarded.events)

        // An ad the SDK already holds loads at once and is kept, so it shows.
        val held = object : ChartboostFullscreenAgent("Default") {
            // cache() runs on this ad while held is being built, so the ad is already cached
            // before requestAd is ever called.
            val ad = object : Ad(this) {}.apply { cache() }
            override fun createAd() = ad
        }
        idle()
        held.requestAd()
        held.showAd(activity)
        idle()
        // The first two recorded events are dropped and not checked. After them there must be
        // exactly shown then closed, with no not-ready event.
        assertEquals(listOf("onAdShown", "onAdClosed"), held.events.drop(2))
    }

    @Test
    fun bannerCacheIsClearedOnceAfterImpressionOrOnDispose() {
        val agent = ChartboostBannerAgent("Default", null)
        agent.requestAd()
        idle()
        // The view is kept before create so that its cache state can still be read after
        // impression and dispose.
        val banner = agent.view!!
        agent.create()
        idle()
        assertEquals(listOf("onAdLoaded"), agent.events)
        assertTrue(agent.creativeIdentifier!!.isNotEmpty())
        // The first impressionComplete clears the banner's cache.
        agent.impressionComplete()
        assertFalse(banner.isCached)
        // The ad is cached again on purpose. The later impressionComplete and disposeAd leave it
        // cached, which shows that the clear happens once per agent.
        banner.cache()
        idle()
        agent.impressionComplete()
        agent.disposeAd()
        assertTrue(banner.isCached)

        // This banner never completes an impression, so disposeAd is what clears its cache.
        val other = ChartboostBannerAgent("Default", null)
        other.requestAd()
        idle()
        val otherBanner = other.view!!
        other.create()
        other.disposeAd()
        assertFalse(otherBanner.isCached)
    }

    @Test
    fun cacheErrorsMapToCodes() {
        val agent = ChartboostInterstitialAgent("Default", null)
        for (code in listOf(Code.NETWORK_FAILURE, Code.NO_AD_FOUND, Code.BANNER_DISABLED, Code.INTERNAL)) {
            // The expected list pairs NETWORK_FAILURE with 2, NO_AD_FOUND with 3, BANNER_DISABLED
            // with 6, and INTERNAL with 0 plus a country message.
            ChartboostErrorHandler.handleCacheError(agent, CacheError(code, null))
        }
        // With a cause attached, the message is the code name followed by the exception's
        // toString, as in "SESSION_NOT_STARTED java.lang.Exception: x".
        ChartboostErrorHandler.handleCacheError(agent, CacheError(Code.SESSION_NOT_STARTED, Exception("x")))
        assertEquals(listOf("onAdFailedToLoad 2 NETWORK_FAILURE", "onAdFailedToLoad 3 null",
            "onAdFailedToLoad 6 Disabled banner format", "onAdFailedToLoad 0 Current country not supported",
            "onAdFailedToLoad 0 SESSION_NOT_STARTED java.lang.Exception: x"), agent.events)
    }
}
