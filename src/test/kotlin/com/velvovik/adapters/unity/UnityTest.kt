/*
 * Robolectric tests for the Unity Ads agents. They cover the full-screen agent's completion and
 * close events, the show failures it drops, the mapping of load errors, and the banner, which pays
 * when shown and drops its view on failure.
 */
package com.velvovik.adapters.unity

import com.unity3d.ads.UnityAds.UnityAdsLoadError
import com.unity3d.ads.UnityAds.UnityAdsShowCompletionState
import com.unity3d.ads.UnityAds.UnityAdsShowError
import com.unity3d.services.banners.BannerErrorCode
import com.unity3d.services.banners.BannerErrorInfo
import com.velvovik.adapters.hostActivity
import com.velvovik.adapters.idle
import com.velvovik.adapters.loadAndShow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnityTest {
    private val activity = hostActivity()

    @Test
    fun fullScreenCompletesOnlyWhenWatchedAndAlwaysCloses() {
        val agent = UnityAdsAgent("video")
        loadAndShow(agent, activity)
        assertEquals(listOf("onAdLoaded", "onAdShown", "onAdCompleted", "onAdClosed"), agent.events)
        // A later SKIPPED completion adds only onAdClosed, with no onAdCompleted.
        agent.onUnityAdsShowComplete("video", UnityAdsShowCompletionState.SKIPPED)
        assertEquals(listOf("onAdClosed"), agent.events.drop(4))
    }

    @Test
    fun showFailuresOfOtherPlacementsAndTimeoutsAreIgnored() {
        val agent = UnityAdsAgent("video")
        // These three failures are all dropped: another placement, a TIMEOUT error, and the "Show
        // Invocation Timeout" message.
        agent.onUnityAdsShowFailure("other", UnityAdsShowError.NOT_READY, "m")
        agent.onUnityAdsShowFailure("video", UnityAdsShowError.TIMEOUT, "m")
        agent.onUnityAdsShowFailure("video", UnityAdsShowError.NOT_READY, "Show Invocation Timeout")
        assertTrue(agent.events.isEmpty())
        agent.onUnityAdsShowFailure("video", UnityAdsShowError.NOT_READY, "m")
        // Finishing the activity makes the next showAd fail with "Target activity is finishing".
        activity.finish()
        agent.showAd(activity)
        assertEquals(listOf("onAdFailedToShow m", "onAdFailedToShow Target activity is finishing"), agent.events)
    }

    @Test
    fun loadErrorsMapToCodes() {
        val agent = UnityAdsAgent("video")
        for (error in listOf(UnityAdsLoadError.NO_FILL, UnityAdsLoadError.INVALID_ARGUMENT,
                UnityAdsLoadError.INITIALIZE_FAILED, UnityAdsLoadError.TIMEOUT, UnityAdsLoadError.INTERNAL_ERROR)) {
            // NO_FILL gives 3 and INVALID_ARGUMENT 6 with the message. INITIALIZE_FAILED gives
            // "Not initialized", TIMEOUT 2, and anything else 0 with the message.
            agent.onUnityAdsFailedToLoad("video", error, "m")
        }
        assertEquals(listOf("onAdFailedToLoad 3 null", "onAdFailedToLoad 6 m", "onAdFailedToLoad 0 Not initialized",
            "onAdFailedToLoad 2 null", "onAdFailedToLoad 0 m"), agent.events)
    }

    @Test
    fun bannerPaysWhenShownAndFailureDropsTheView() {
        val agent = UnityBannerAgent("banner")
        agent.requestAd()
        idle()
        activity.setContentView(agent.view)
        // Revenue is expected only once the view is set as content, not at load.
        assertEquals(listOf("onAdLoaded", "onAdRevenuePaid"), agent.events)
        agent.onBannerFailedToLoad(agent.view, BannerErrorInfo("none", BannerErrorCode.NO_FILL))
        // Both failures are recorded, the first as 3 and the second as 0 with its text. Afterwards
        // the agent holds no view, even though the second call passes a null view.
        agent.onBannerFailedToLoad(null, BannerErrorInfo("broken", BannerErrorCode.WEBVIEW_ERROR))
        assertNull(agent.view)
        assertEquals(listOf("onAdFailedToLoad 3 null", "onAdFailedToLoad 0 broken"), agent.events.drop(2))
    }
}
