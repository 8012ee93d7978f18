/*
 * Exercises the AdColony banner, fullscreen and bidding classes. It covers loading and showing
 * before and after AdColony.configure, refusal of zones whose settings do not fit the agent,
 * ignoring fills meant for other zones, and expiry of a cached ad. It also checks the body and
 * outcome of a bid request, sent to a MockWebServer whose URL is put in the system property
 * BiddingUnit reads for its host. reset disables AdColony and clears that property so no test
 * inherits another's setup.
 */
package com.velvovik.adapters.adcolony

import android.os.Looper
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAdOptions
import com.adcolony.sdk.AdColonyAdSize
import com.adcolony.sdk.AdColonyAdViewListener
import com.adcolony.sdk.AdColonyAppOptions
import com.adcolony.sdk.AdColonyInterstitialListener
import com.adcolony.sdk.AdColonyZone
import com.cleversolutions.ads.AdSize
import com.velvovik.adapters.hostActivity
import com.velvovik.adapters.idle
import com.velvovik.adapters.loadAndShow
import com.velvovik.adapters.waitForBid
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.bidding.BidRequest
import com.velvovik.mediation.bidding.BiddingUnit
import java.time.Duration
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdColonyTest {
    /**
     * Created per test instance, so each test registers a fresh activity as the shared context.
     */
    private val activity = hostActivity()
    private val server = MockWebServer()

    @After
    fun reset() {
        // Configuration is global; the not-initialized case in the first test relies on AdColony
        // starting unconfigured.
        AdColony.disable()
        System.clearProperty(BiddingUnit.HOST_PROPERTY)
        server.shutdown()
    }

    private fun configure() = AdColony.configure(activity, AdColonyAppOptions(), "app")

    @Test
    fun formatsLoadShowAndRetryBeforeConfigure() {
        // Built before configure, so its request fails at once, without the looper being run.
        val early = AdColonyBannerAgent("z1", null)
        early.requestAd()
        assertEquals(listOf("onAdFailedToLoad 0 Not initialized 5000"), early.events)

        configure()
        // After configure a banner agent loads, and a click on its view is reported as
        // onAdClicked.
        val banner = AdColonyBannerAgent("z1", "adm")
        banner.requestAd()
        idle()
        banner.view!!.performClick()
        assertEquals(listOf("onAdLoaded", "onAdClicked"), banner.events)

        val interstitial = AdColonyFullscreenAgent("z2", false, null)
        // Only the agent built with true reports onAdCompleted, between onAdShown and onAdClosed.
        val rewarded = AdColonyFullscreenAgent("z3", true, null)
        for (agent in listOf<MediationAgent>(interstitial, rewarded)) {
            loadAndShow(agent, activity)
        }
        assertEquals(listOf("onAdLoaded", "onAdShown", "onAdClosed"), interstitial.events)
        assertEquals(listOf("onAdLoaded", "onAdShown", "onAdCompleted", "onAdClosed"), rewarded.events)
    }

    @Test
    fun zoneSettingsRefuseTheWrongFormat() {
        configure()
        // The zones are registered with different settings, and each request below is refused
        // differently. A fullscreen agent fails on "banner", a rewarded one on "plain" and a
        // banner agent on "plain", all with code 6. Any agent on "broken" fails with code 0.
        AdColony.putZone(AdColonyZone("banner", 1, true, false))
        AdColony.putZone(AdColonyZone("plain", 0, true, false))
        AdColony.putZone(AdColonyZone("broken", 1, false, false))
        val onBannerZone = AdColonyFullscreenAgent("banner", false, null)
        val unrewarded = AdColonyFullscreenAgent("plain", true, null)
        val onPlainZone = AdColonyBannerAgent("plain", null)
        val broken = AdColonyBannerAgent("broken", null)
        listOf(onBannerZone, unrewarded, onPlainZone, broken).forEach { it.requestAd() }
        idle()
        assertEquals(listOf("onAdFailedToLoad 6 Ad Zone have invalid format"), onBannerZone.events)
        assertEquals(listOf("onAdFailedToLoad 6 Zone used for rewarded video have no reward option"), unrewarded.events)
        assertEquals(listOf("onAdFailedToLoad 6 Ad Zone have not Banner format"), onPlainZone.events)
        assertEquals(listOf("onAdFailedToLoad 0 Ad Zone invalid"), broken.events)

        // A listener may hear of requests it did not make: fills for other zones are ignored.
        val banner = AdColonyBannerAgent("mine", null)
        val fullscreen = AdColonyFullscreenAgent("mine", false, null)
        // Feeds fills for zone "other" straight into the private listeners of agents that serve
        // zone "mine"; they must produce no events.
        AdColony.requestAdView("other", listenerOf(banner) as AdColonyAdViewListener, AdColonyAdSize.BANNER,
            AdColonyAdOptions())
        AdColony.requestInterstitial("other", listenerOf(fullscreen) as AdColonyInterstitialListener, AdColonyAdOptions())
        idle()
        assertEquals(emptyList<String>(), banner.events + fullscreen.events)
    }

    /**
     * Reads the private field named listener by reflection, so renaming that field breaks these
     * tests.
     */
    private fun listenerOf(agent: Any): Any =
        agent.javaClass.getDeclaredField("listener").apply { isAccessible = true }.get(agent)

    @Test
    fun expiringAdIsReportedAndNotShown() {
        configure()
        val agent = AdColonyFullscreenAgent("z", false, null)
        agent.requestAd()
        idle()
        // Advances main-looper time by 31 minutes, long enough for the agent to report the loaded
        // ad as expiring; showAd then has nothing to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31))
        agent.showAd(activity)
        assertEquals(listOf("onAdLoaded", "onAdFailedToLoad 1001 Content expiring 0", "onAdNotReadyToShow"), agent.events)
    }

    @Test
    fun bidFailsWithoutSspOrSignals() {
        // An empty ssp value fails with code 6 before anything is sent.
        val noSsp = AdColonyBiddingUnit(1, MediationInfo(""), "z", "app", "", "pub")
        noSsp.bid(BidRequest(activity, AdSize.BANNER, 0.0))
        // This test never calls configure, so with an ssp present the bid fails at signal
        // collection with code 0.
        val noSignals = AdColonyBiddingUnit(1, MediationInfo(""), "z", "app", "ssp", "pub")
        noSignals.bid(BidRequest(activity, AdSize.BANNER, 0.0))
        idle()
        assertEquals("6 Endpoint is not configured properly", noSsp.error.toString())
        assertEquals("0 Collect signals failed", noSignals.error.toString())
    }

    @Test
    fun bidBodyFollowsTheFormatAndWinsTheAgent() {
        configure()
        // Points BiddingUnit's host at the local server.
        System.setProperty(BiddingUnit.HOST_PROPERTY, server.url("/").toString())
        // Types 1, 2 and 4 each get one queued reply. The loop returns the first imp of each
        // request body, in that order, for the checks after it.
        val imps = listOf(1, 2, 4).map { type ->
            server.enqueue(MockResponse().setBody("""{"seatbid":[{"bid":[{"adm":"markup","price":1.25}]}]}"""))
            val unit = AdColonyBiddingUnit(type, MediationInfo(""), "z", "app", "ssp", "pub")
            unit.bid(BidRequest(activity, AdSize.BANNER, 0.0))
            idle()
            // takeRequest blocks until the bid request arrives, so the path is checked before the
            // answer is handled.
            val request = server.takeRequest()
            assertEquals("/bid_request?ssp_id=ssp", request.path)
            // The answer is handled on an IO thread, so the looper is pumped until the unit
            // finishes before price and agent are read.
            waitForBid(unit)
            assertEquals(1.25, unit.price, 0.0)
            // Type 1 yields a banner agent and the others a fullscreen one; only type 4 counts as
            // rewarded.
            val agent = unit.initAgent()
            assertEquals(if (type == 1) AdColonyBannerAgent::class.java else AdColonyFullscreenAgent::class.java,
                agent.javaClass)
            assertEquals(type == 4, (agent as? AdColonyFullscreenAgent)?.isLikeRewarded() ?: false)
            JSONObject(request.body.readUtf8()).getJSONArray("imp").getJSONObject(0)
        }
        assertEquals("z", imps[0].getJSONObject("ext").getString("adc_zone_id"))
        val banner = imps[0].getJSONObject("banner")
        // 320 is the width sent for AdSize.BANNER.
        assertEquals(320, banner.getInt("w"))
        assertEquals("text/html", banner.getJSONArray("mimes").getString(0))
        // Type 2 is sent as an interstitial impression, while type 4 has instl 0 and a video
        // object with skipafter 5.
        assertEquals(1, imps[1].getInt("instl"))
        assertEquals(0, imps[2].getInt("instl"))
        assertEquals(5, imps[2].getJSONObject("video").getInt("skipafter"))
    }
}
