/*
 * Tests the Bigo rewarded and native banner agents and BigoNativeAdContent. It covers a rewarded
 * load and show with revenue and reward, refusal to show an unusable or disposed ad, and the
 * mapping of SDK error codes. It also checks how native content picks its advertiser text and
 * fails to render once destroyed or past its lifetime. nativeAd builds NativeAd objects directly
 * and fixes every field except advertiser, warning and lifetime.
 */
package com.velvovik.adapters.bigo

import com.velvovik.adapters.hostActivity
import com.velvovik.adapters.idle
import com.velvovik.sdk.nativead.CASNativeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.NativeAd
import sg.bigo.ads.api.RewardVideoAd

@RunWith(RobolectricTestRunner::class)
class BigoTest {
    private val activity = hostActivity()

    /**
     * lifetimeMs defaults to one minute; passing 0 gives content that fails to render.
     */
    private fun nativeAd(advertiser: String, warning: String, lifetimeMs: Long = 60_000) =
        NativeAd("title", "body", "Install", advertiser, warning, NativeAd.CreativeType.VIDEO, true, lifetimeMs)

    @Test
    fun rewardedLoadsShowsAndRewards() {
        val agent = BigoRewardedAgent("slot")
        agent.requestAd()
        idle()
        assertEquals("slot", agent.creativeIdentifier)
        agent.showAd(activity)
        idle()
        // Revenue is reported between onAdShown and onAdCompleted.
        assertEquals(listOf("onAdLoaded", "onAdShown", "onAdRevenuePaid", "onAdCompleted", "onAdClosed"), agent.events)
    }

    @Test
    fun expiredOrDisposedAdIsNotShown() {
        val agent = BigoRewardedAgent("slot")
        // An ad handed straight to onAdLoaded with 0 as its second argument is not shown, and
        // disposeAd leaves nothing cached.
        agent.onAdLoaded(RewardVideoAd("c", 0))
        agent.showAd(activity)
        agent.disposeAd()
        assertFalse(agent.isAdCached)
        assertEquals(listOf("onAdLoaded", "onAdNotReadyToShow"), agent.events)
    }

    @Test
    fun loadErrorsMapToCodes() {
        val agent = BigoRewardedAgent("slot")
        // 1001 maps to 6 with its message, 1003 to 2 and 1004 to 3. 2000 becomes the expiry event
        // with code 1001 and 0, and any other code becomes 0 with the message.
        for (code in listOf(1001, 1003, 1004, 2000, 42)) agent.onError(AdError(code, "m$code"))
        assertEquals(listOf("onAdFailedToLoad 6 m1001", "onAdFailedToLoad 2 null", "onAdFailedToLoad 3 null",
            "onAdFailedToLoad 1001 Ad expired 0", "onAdFailedToLoad 0 m42"), agent.events)
    }

    @Test
    fun nativeBannerRendersClicksAndPays() {
        val agent = BigoNativeBannerAgent("slot")
        agent.requestAd()
        idle()
        val view = agent.view as CASNativeView
        assertEquals("slot", view.headlineView.text)
        view.callToActionView.performClick()
        // Revenue is reported on load, before the click.
        assertEquals(listOf("onAdLoaded", "onAdRevenuePaid", "onAdClicked"), agent.events)
        agent.disposeAd()
        idle()
        assertNull(agent.view)
    }

    @Test
    fun nativeContentAdvertiserSlotAndTracking() {
        val warned = BigoNativeAdContent(nativeAd("Adv", "Warn"))
        // A non-empty warning is used as the advertiser text, and the advertiser view's tag is 8,
        // where content without a warning gets 10.
        val view = warned.loadAdToView(BigoNativeBannerAgent("a"), null)!!
        assertEquals("Warn", warned.advertiser)
        assertEquals(8, view.advertiserView.tag)
        val named = BigoNativeAdContent(nativeAd("Adv", ""))
        assertEquals(10, named.loadAdToView(BigoNativeBannerAgent("b"), null)!!.advertiserView.tag)
        // With both advertiser and warning empty, advertiser is null.
        assertNull(BigoNativeAdContent(nativeAd("", "")).advertiser)

        named.destroy()
        val destroyed = BigoNativeBannerAgent("c")
        // Destroyed content returns null and reports an UnsupportedOperationException failure on
        // the agent passed in; content with a zero lifetime does the same with
        // IllegalStateException.
        assertNull(named.loadAdToView(destroyed, null))
        val expired = BigoNativeBannerAgent("d")
        assertNull(BigoNativeAdContent(nativeAd("Adv", "", 0)).loadAdToView(expired, null))
        assertEquals(listOf("onAdFailedToLoad 0 java.lang.UnsupportedOperationException"), destroyed.events)
        assertEquals(listOf("onAdFailedToLoad 0 java.lang.IllegalStateException"), expired.events)
    }
}
