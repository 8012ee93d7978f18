/*
 * Robolectric tests for two kinds of ironSource agents: LevelPlay agents built by constructor, and
 * demand-only agents obtained from the adapters' createAgent by instance id. They check show and
 * revenue flows, and check that an instance id is held by one agent at a time until close,
 * impression or dispose frees it. They also check how a late SDK failure is handled and how error
 * codes map. The local loadAndShow overload runs the shared helper on each agent in turn with the
 * test activity.
 */
package com.velvovik.adapters.ironsource

import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.logger.IronSourceError
import com.velvovik.adapters.attachToWindow
import com.velvovik.adapters.hostActivity
import com.velvovik.adapters.idle
import com.velvovik.adapters.loadAndShow
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationBannerAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IronSourceTest {
    private val activity = hostActivity()

    private fun loadAndShow(vararg agents: MediationAgent) {
        for (agent in agents) {
            loadAndShow(agent, activity)
        }
    }

    @Test
    fun levelPlayFullScreenShowsAndPaysOnlyForItsInstance() {
        val interstitial = LevelPlayInterstitialAgent("DefaultInterstitial")
        val rewarded = LevelPlayRewardedAgent("DefaultRewarded")
        // Showing before any load records onAdNotReadyToShow ahead of everything else.
        rewarded.showAd(activity)
        loadAndShow(interstitial, rewarded)
        assertEquals(listOf("onAdLoaded", "onAdShown", "onAdRevenuePaid 0.0 2", "onAdClosed"), interstitial.events)
        assertEquals(listOf("onAdNotReadyToShow", "onAdLoaded", "onAdShown", "onAdRevenuePaid 0.0 2", "onAdCompleted",
            "onAdClosed"), rewarded.events)

        // Impressions are matched by identifier, so the one for "other" records nothing. Of the
        // two that match, BID revenue gives a trailing 1 and RATE gives 0.
        rewarded.onImpressionSuccess(ImpressionData("other", 1.0, "BID"))
        rewarded.onImpressionSuccess(ImpressionData(rewarded.identifier, 1.0, "BID"))
        rewarded.onImpressionSuccess(ImpressionData(rewarded.identifier, 0.5, "RATE"))
        // A show failure records its message text.
        rewarded.onAdShowFailed(IronSourceError(509, "no ads"), null)
        assertEquals(listOf("onAdRevenuePaid 1.0 1", "onAdRevenuePaid 0.5 0", "onAdFailedToShow no ads"),
            rewarded.events.drop(6))
    }

    @Test
    fun levelPlayBannerIsOneAtATime() {
        val first = LevelPlayBannerAgent("banner")
        val second = LevelPlayBannerAgent("banner")
        first.requestAd()
        // Two banners ask for the same id. The second fails with "Instance already used" while the
        // first holds it.
        second.requestAd()
        idle()
        attachToWindow(activity, first.view)
        first.view!!.getChildAt(0).performClick()
        // impressionComplete destroys the first banner view and reports 1001 "Impression done".
        // That frees the id, so the second request then loads.
        first.impressionComplete()
        assertTrue(first.view!!.isDestroyed)
        second.requestAd()
        idle()
        second.disposeAd()
        assertEquals(listOf("onAdLoaded", "onAdRevenuePaid 0.0 2", "onAdClicked", "onAdFailedToLoad 1001 Impression done 0"),
            first.events)
        assertEquals(listOf("onAdFailedToLoad 0 Instance already used 5000", "onAdLoaded"), second.events)
    }

    @Test
    fun demandOnlyInstanceIdIsHeldByOneAgent() {
        val first = InterstitialAdapter.createAgent("i1")
        // A second agent on the same id fails on load while the first still holds it.
        val duplicate = InterstitialAdapter.createAgent("i1")
        first.requestAd()
        duplicate.requestAd()
        idle()
        first.showAd(activity)
        idle()
        // Closing freed the id.
        val next = InterstitialAdapter.createAgent("i1")
        next.requestAd()
        idle()
        // Disposing frees the id again, so the last createAgent request goes through. Its events
        // are not asserted.
        next.disposeAd()
        InterstitialAdapter.createAgent("i1").requestAd()
        assertEquals(listOf("onAdLoaded", "onAdShown", "onAdClosed"), first.events)
        assertEquals(listOf("onAdFailedToLoad 0 The instance ID is already used 5"), duplicate.events)

        val rewarded = RewardedAdapter.createAgent("r1")
        rewarded.requestAd()
        // The adapter-level failure for "r1" reaches the requesting agent as code 2 with no
        // message.
        RewardedAdapter.onRewardedVideoAdLoadFailed("r1", IronSourceError(520, "offline"))
        // The SDK's late answer reaches no agent; the next one finds the ad already available.
        idle()
        val retry = RewardedAdapter.createAgent("r1")
        loadAndShow(retry)
        assertEquals(listOf("onAdFailedToLoad 2 null"), rewarded.events)
        assertEquals(listOf("onAdLoaded", "onAdShown", "onAdCompleted", "onAdClosed"), retry.events)
    }

    @Test
    fun demandOnlyBannerPaysOnShownAndExpiresAfterImpression() {
        val agent = DemandOnlyBannerAdapter.createAgent("b1") as MediationBannerAgent
        agent.requestAd()
        idle()
        attachToWindow(activity, agent.view)
        agent.view!!.performClick()
        // impressionComplete expires the banner with 1001 and destroys it.
        agent.impressionComplete()
        assertEquals(listOf("onAdLoaded", "onAdRevenuePaid", "onAdClicked", "onAdFailedToLoad 1001 Impression done 0"),
            agent.events)
        // The destroyed banner freed its id.
        val next = DemandOnlyBannerAdapter.createAgent("b1")
        next.requestAd()
        idle()
        next.disposeAd()
        assertEquals(listOf("onAdLoaded"), next.events)
    }

    @Test
    fun loadErrorsMapToCodes() {
        val agent = LevelPlayRewardedAgent("p")
        // A null error gives "Null error". Each listed code maps to a fixed code and message. An
        // unknown code such as 999 keeps its message and appends "Code: 999".
        agent.reportLoadError(null)
        for (code in listOf(604, 520, 524, 509, 1057, 508, 501, 999)) agent.reportLoadError(IronSourceError(code, "m"))
        assertEquals(listOf("onAdFailedToLoad 0 Null error", "onAdFailedToLoad 0 Frequency capped 10000",
            "onAdFailedToLoad 2 null", "onAdFailedToLoad 1004 null", "onAdFailedToLoad 3 null",
            "onAdFailedToLoad 1001 Expired ads 0", "onAdFailedToLoad 0 Not initialized 10000", "onAdFailedToLoad 6 m",
            "onAdFailedToLoad 0 m Code: 999"), agent.events)
    }
}
