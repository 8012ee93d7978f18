/*
 * Robolectric tests for the Vungle bidding unit and agents. A bid is first checked against
 * preconditions in a fixed order. Once those pass, it is sent to a MockWebServer whose url
 * replaces the bidding host through a system property, and the request body and the agent type it
 * wins are checked for each format. Other tests load markup into each agent type and map load
 * errors. reset() deinitializes the SDK and clears the config, the host property and the server
 * after each test, because all of them are global.
 */
package com.velvovik.adapters.vungle

import android.content.Context
import android.net.ConnectivityManager
import com.cleversolutions.ads.AdSize
import com.velvovik.adapters.attachToWindow
import com.velvovik.adapters.hostActivity
import com.velvovik.adapters.idle
import com.velvovik.adapters.loadAndShow
import com.velvovik.adapters.waitForBid
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationBannerAgent
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.bidding.BidRequest
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.nativead.CASNativeView
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError
import com.vungle.ads.internal.ConfigManager
import com.vungle.ads.internal.model.Placement
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VungleTest {
    private val activity = hostActivity()
    private val server = MockWebServer()

    @After
    fun reset() {
        VungleAds.deInit()
        ConfigManager.clear()
        System.clearProperty(BiddingUnit.HOST_PROPERTY)
        server.shutdown()
    }

    private fun initVungle() {
        // Both listener callbacks are empty, so a failed init shows only in later assertions.
        VungleAds.init(activity, "app", object : VungleAds.InitializationListener {
            override fun onSuccess() {}
            override fun onError(error: VungleError) {}
        })
        idle()
    }

    /**
     * Publisher and endpoint default to non-empty values so that each check can be broken one at a
     * time.
     */
    private fun unit(type: Int, publisher: String = "pub", endpoint: String = "ep") =
        VungleBiddingUnit(type, MediationInfo(""), "P", "app", publisher, endpoint)

    private fun bidError(unit: VungleBiddingUnit, size: AdSize = AdSize.BANNER): String {
        unit.bid(BidRequest(activity, size, 0.0))
        // The error is read right after bid returns, with no wait in between.
        return unit.error.message
    }

    @Test
    fun bidChecksRunInOrder() {
        // The endpoint is checked before the publisher, so with both empty the endpoint message
        // wins.
        assertEquals("Endpoint is not configured properly", bidError(unit(1, publisher = "", endpoint = "")))
        assertEquals("PublisherId is not configured properly", bidError(unit(1, publisher = "")))
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivity.activeNetworkInfo
        // With no active network the bid fails with "Not connection". The saved network is
        // restored for the checks that follow.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertEquals("Not connection", bidError(unit(1)))
        shadowOf(connectivity).setActiveNetworkInfo(network)
        // All config checks pass but the SDK is not initialized yet.
        assertEquals("Not initialized", bidError(unit(1)))
        initVungle()
        ConfigManager.putPlacement(Placement("P", "banner", true))
        // A banner placement rejects a MEDIUM_RECTANGLE size and also rejects the native flag, 1
        // or 8.
        assertEquals("Invalid placement format", bidError(unit(1), AdSize.MEDIUM_RECTANGLE))
        assertEquals("Invalid placement format", bidError(unit(1 or 8)))
        ConfigManager.putPlacement(Placement("P", "rewarded", false))
        // A rewarded placement that is stored as not bidding fails with this message.
        assertEquals("Placement is not bidding", bidError(unit(4)))
    }

    @Test
    fun bidBodyFollowsTheFormatAndWinsTheAgent() {
        initVungle()
        System.setProperty(BiddingUnit.HOST_PROPERTY, server.url("/").toString())
        // Type flags follow the when below: 1 is banner, 1 or 8 (that is, 9) is native, 2 is
        // interstitial and 4 is rewarded.
        val imps = listOf(1, 1 or 8, 2, 4).map { type ->
            server.enqueue(MockResponse().setBody("""{"seatbid":[{"bid":[{"adm":"markup","price":2.5}]}]}"""))
            val unit = unit(type)
            unit.bid(BidRequest(activity, AdSize.BANNER, 0.0))
            val request = server.takeRequest()
            assertEquals("/bid/t/ep", request.path)
            val body = JSONObject(request.body.readUtf8())
            assertEquals("pub", body.getJSONObject("app").getJSONObject("publisher").getString("id"))
            waitForBid(unit)
            assertEquals(2.5, unit.price, 0.0)
            assertEquals("markup", unit.adMarkup)
            body.getJSONArray("imp").getJSONObject(0).also { imp ->
                assertTrue(imp.getJSONObject("ext").getJSONObject("vungle").getString("bid_token").length >= 10)
                assertEquals(unit.initAgent().javaClass, when (type) {
                    1 -> VungleBannerAgent::class.java
                    9 -> VungleNativeAgent::class.java
                    2 -> VungleInterstitialAgent::class.java
                    else -> VungleRewardedAgent::class.java
                })
            }
        }
        assertEquals(1, imps[0].getInt("instl"))
        assertEquals("interstitial", imps[0].getJSONObject("banner").getJSONObject("ext").getString("placementtype"))
        // The native imp has a native object and no banner object.
        assertTrue(imps[1].has("native") && !imps[1].has("banner"))
        // imps[3] is the type 4 rewarded request, with a video maxduration of 60.
        assertEquals(60, imps[3].getJSONObject("video").getInt("maxduration"))
    }

    @Test
    fun agentsLoadMarkupAndShow() {
        initVungle()
        val interstitial = VungleInterstitialAgent("P", "adm")
        val rewarded = VungleRewardedAgent("P", "adm")
        for (agent in listOf<MediationAgent>(interstitial, rewarded)) {
            loadAndShow(agent, activity)
            // A second show after close records onAdNotReadyToShow.
            agent.showAd(activity)
        }
        assertEquals(listOf("onAdLoaded", "onAdShown", "onAdRevenuePaid", "onAdClosed", "onAdNotReadyToShow"),
            interstitial.events)
        assertEquals(listOf("onAdLoaded", "onAdShown", "onAdRevenuePaid", "onAdCompleted", "onAdClosed",
            "onAdNotReadyToShow"), rewarded.events)

        val banner = VungleBannerAgent("P", "adm")
        val native = VungleNativeAgent("P", "adm")
        for (agent in listOf<MediationBannerAgent>(banner, native)) {
            agent.requestAd()
            idle()
            attachToWindow(activity, agent.view)
            // create runs after the view is attached. Revenue is expected before the click.
            agent.create()
            idle()
        }
        banner.view!!.getChildAt(0).performClick()
        (native.view as CASNativeView).callToActionView.performClick()
        native.disposeAd()
        idle()
        (native.view as? CASNativeView)?.callToActionView?.performClick()
        assertEquals(listOf("onAdLoaded", "onAdRevenuePaid", "onAdClicked"), banner.events)
        assertEquals(listOf("onAdLoaded", "onAdRevenuePaid", "onAdClicked"), native.events)
    }

    @Test
    fun loadErrorsMapToCodes() {
        val agent = VungleInterstitialAgent("P", null)
        // Requesting before any init records "Not initialized" first.
        agent.requestAd()
        idle()
        listOf(VungleError.NO_SERVE, VungleError.NETWORK_TIMEOUT, VungleError.PLACEMENT_NOT_FOUND,
            VungleError.AD_EXPIRED, VungleError.INTERNAL_ERROR).forEach { handleLoadError(agent, VungleError(it, "m$it")) }
        assertEquals(listOf("onAdFailedToLoad 0 Not initialized", "onAdFailedToLoad 3 null", "onAdFailedToLoad 2 m3",
            "onAdFailedToLoad 6 m6", "onAdFailedToLoad 1001 Ad expired 0", "onAdFailedToLoad 0 m9"), agent.events)
    }
}
