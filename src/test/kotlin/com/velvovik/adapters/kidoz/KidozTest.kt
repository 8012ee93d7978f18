/*
 * Robolectric tests for the Kidoz agents. They cover full-screen load, show and a second show, the
 * banner through request and create, error mapping, and a tracker that expires a loaded ad when
 * its activity is destroyed.
 */
package com.velvovik.adapters.kidoz

import android.app.Activity
import com.kidoz.sdk.api.general.KidozError
import com.velvovik.adapters.hostActivity
import com.velvovik.adapters.idle
import com.velvovik.adapters.loadAndShow
import com.velvovik.mediation.ContextService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KidozTest {

    @Test
    fun fullScreenAdsLoadShowAndPay() {
        val activity = hostActivity()
        val interstitial = KidozInterstitialAgent()
        val rewarded = KidozRewardedAgent()
        for (agent in listOf(interstitial, rewarded)) {
            loadAndShow(agent, activity)
            // A second show after close records onAdNotReadyToShow.
            agent.showAd(activity)
        }
        assertEquals(listOf("onAdLoaded", "onAdShown", "onAdRevenuePaid", "onAdClosed", "onAdNotReadyToShow"),
            interstitial.events)
        assertEquals(listOf("onAdLoaded", "onAdShown", "onAdRevenuePaid", "onAdCompleted", "onAdClosed",
            "onAdNotReadyToShow"), rewarded.events)
    }

    @Test
    fun bannerShowsAndIgnoresLoadAfterDispose() {
        hostActivity()
        val agent = KidozBannerAgent()
        agent.requestAd()
        idle()
        agent.create()
        idle()
        // For the banner, the expected order puts onAdClicked before onAdRevenuePaid.
        assertEquals(listOf("onAdLoaded", "onAdClicked", "onAdRevenuePaid"), agent.events)
        agent.disposeAd()
        // A load callback that comes after dispose adds no event, so the count stays at 3.
        agent.onAdLoaded()
        assertEquals(3, agent.events.size)
    }

    @Test
    fun loadErrorsMapToCodes() {
        val agent = KidozInterstitialAgent()
        // null and the unlisted code 7 both give 0, and only 7 keeps its message. 101 gives 2 and
        // 10404 gives 3.
        agent.handleLoadError(null)
        for (code in listOf(101, 10404, 7)) agent.handleLoadError(KidozError(code, "m"))
        assertEquals(listOf("onAdFailedToLoad 0 null", "onAdFailedToLoad 2 null", "onAdFailedToLoad 3 null",
            "onAdFailedToLoad 0 m"), agent.events)
    }

    @Test
    fun trackerExpiresTheAdWhenItsActivityIsDestroyed() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        // The built activity is registered with ContextService before any request is made.
        ContextService.getShared().setActivity(controller.get())
        val loaded = KidozRewardedAgent()
        loaded.requestAd()
        val disposed = KidozInterstitialAgent()
        disposed.requestAd()
        idle()
        // Of the two agents, only the one still loaded, not disposed, reports "Ad expired" when
        // the activity is destroyed.
        disposed.disposeAd()
        controller.destroy()
        assertEquals(listOf("onAdLoaded", "onAdFailedToLoad 1001 Ad expired 0"), loaded.events)
        assertEquals(listOf("onAdLoaded"), disposed.events)
    }
}
