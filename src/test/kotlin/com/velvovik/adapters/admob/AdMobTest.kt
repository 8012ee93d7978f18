/*
 * Tests the AdMob agents: loading and showing fullscreen, banner and native banner ads, and the
 * events their listeners produce. It also checks how paid revenue and load errors become events,
 * and which privacy settings add extras to the ad request. The shared privacy settings are reset
 * after each test.
 */
package com.velvovik.adapters.admob

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.velvovik.adapters.hostActivity
import com.velvovik.adapters.idle
import com.velvovik.adapters.loadAndShow
import com.velvovik.adapters.resetPrivacy
import com.velvovik.mediation.MediationUnit
import com.velvovik.sdk.nativead.CASNativeView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdMobTest {
    private val activity = hostActivity()

    @After
    fun reset() = resetPrivacy()

    @Test
    fun fullScreenAdsShowClickCloseAndReward() {
        val interstitial = AdMobInterstitialAgent("unit")
        val rewarded = AdMobRewardedAgent("unit")
        for (agent in listOf(interstitial, rewarded)) {
            loadAndShow(agent, activity)
        }
        assertEquals(listOf("onAdLoaded", "onAdShown", "onAdClosed"), interstitial.events)
        assertEquals(listOf("onAdLoaded", "onAdShown", "onAdCompleted", "onAdClosed"), rewarded.events)
        // A listener built directly on the interstitial forwards callbacks to it: here a click,
        // then a failure to show with message "busy".
        AdMobFullScreenListener(interstitial).run {
            onAdClicked()
            onAdFailedToShowFullScreenContent(AdError(1, "busy", "d"))
        }
        // After disposal nothing is cached, so showAd only reports onAdNotReadyToShow.
        interstitial.disposeAd()
        interstitial.showAd(activity)
        // drop(3) skips the load, show and close events already asserted above.
        assertEquals(listOf("onAdClicked", "onAdFailedToShow busy", "onAdNotReadyToShow"), interstitial.events.drop(3))
    }

    @Test
    fun bannerAndNativeBannerLoadAndReportClicks() {
        val banner = AdMobBannerAgent("unit", false)
        banner.requestAd()
        idle()
        banner.view!!.adListener!!.onAdClicked()
        assertEquals(listOf("onAdLoaded", "onAdClicked"), banner.events)
        // The creative identifier is read from the loaded view's response id.
        assertEquals(banner.view!!.responseInfo!!.responseId, banner.creativeIdentifier)
        // A refresh reuses the view, which takes its size and ad unit only once.
        banner.requestAd()
        idle()
        assertEquals("onAdLoaded", banner.events.last())

        val native = AdMobNativeBannerAgent("native-unit")
        native.requestAd()
        idle()
        val view = native.view as CASNativeView
        // The native view is filled from the loaded ad; here its headline is expected to equal the
        // unit id.
        assertEquals("native-unit", view.headlineView.text)
        view.headlineView.performClick()
        assertEquals(listOf("onAdLoaded", "onAdClicked"), native.events)
        native.disposeAd()
        // The looper is run before the check, so any disposal work posted to it has finished and
        // view reads null.
        idle()
        assertNull(native.view)
    }

    @Test
    fun paidRevenueNeedsUsdAndKnownPrecision() {
        val agent = AdMobRewardedAgent("unit")
        // Values are in micros, so 1_500_000 becomes 1.5; the trailing 1 marks PRECISE and 0 marks
        // ESTIMATED.
        agent.reportPaidRevenue(AdValue(AdValue.PrecisionType.PRECISE, "USD", 1_500_000))
        agent.reportPaidRevenue(AdValue(AdValue.PrecisionType.ESTIMATED, "USD", 500_000))
        // With UNKNOWN precision, or a currency other than USD, the event is recorded without
        // value or precision.
        agent.reportPaidRevenue(AdValue(AdValue.PrecisionType.UNKNOWN, "USD", 500_000))
        agent.reportPaidRevenue(AdValue(AdValue.PrecisionType.PRECISE, "EUR", 500_000))
        assertEquals(listOf("onAdRevenuePaid 1.5 1", "onAdRevenuePaid 0.5 0", "onAdRevenuePaid", "onAdRevenuePaid"),
            agent.events)
    }

    @Test
    fun loadErrorsMapToCodes() {
        val agent = AdMobInterstitialAgent("unit")
        // Codes 2 and 3 keep their numbers with no message, and 9 maps to 3. Codes 1 and 11 map to
        // 6 and keep the message, while 0 stays 0 with the message.
        for (code in listOf(2, 3, 9, 1, 11, 0)) agent.reportLoadError(LoadAdError(code, "m", "d"))
        assertEquals(listOf("onAdFailedToLoad 2 null", "onAdFailedToLoad 3 null", "onAdFailedToLoad 3 null",
            "onAdFailedToLoad 6 m", "onAdFailedToLoad 6 m", "onAdFailedToLoad 0 m"), agent.events)
    }

    @Test
    fun privacyExtrasOnlyWhenRestricted() {
        val agent = AdMobInterstitialAgent("unit")
        // Builds a new request on each call, so each call reads the privacy values set just before
        // it.
        fun extras() = agent.createAdRequest().build().getNetworkExtrasBundle(AdMobAdapter::class.java)
        MediationUnit.privacy.consentGDPR = true
        MediationUnit.privacy.outSaleCCPA = false
        // With GDPR consent and no CCPA opt-out, the request carries no extras bundle at all.
        assertNull(extras())
        MediationUnit.privacy.consentGDPR = false
        MediationUnit.privacy.outSaleCCPA = true
        // Refused consent together with the opt-out adds npa "1" and rdp 1.
        assertEquals("1", extras()!!.getString("npa"))
        assertEquals(1, extras()!!.getInt("rdp"))
    }
}
