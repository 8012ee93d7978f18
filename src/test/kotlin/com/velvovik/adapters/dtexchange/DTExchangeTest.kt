/*
 * Robolectric tests for the DT Exchange adapter and agents. They cover privacy and targeting
 * pushed before and after init, a banner requested before and after init, a full rewarded cycle
 * with a manual impression, and the mapping of load errors. initialized() builds the adapter that
 * later agents rely on. reset() runs after each test and destroys the SDK manager and restores the
 * shared privacy and targeting, so global state does not carry into the next test.
 */
package com.velvovik.adapters.dtexchange

import com.cleversolutions.ads.android.CAS
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveErrorCode.CONNECTION_ERROR
import com.fyber.inneractive.sdk.external.InneractiveErrorCode.SDK_NOT_INITIALIZED
import com.fyber.inneractive.sdk.external.InneractiveErrorCode.SPOT_DISABLED
import com.fyber.inneractive.sdk.external.InneractiveErrorCode.UNSPECIFIED
import com.fyber.inneractive.sdk.external.InneractiveUserConfig
import com.velvovik.adapters.DTExchangeAdapter
import com.velvovik.adapters.attachToWindow
import com.velvovik.adapters.hostActivity
import com.velvovik.adapters.idle
import com.velvovik.adapters.loadAndShow
import com.velvovik.adapters.resetPrivacy
import com.velvovik.mediation.MediationUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DTExchangeTest {
    private val activity = hostActivity()

    @After
    fun reset() {
        InneractiveAdManager.destroy()
        resetPrivacy()
        CAS.targetingOptions.gender = 0
        CAS.targetingOptions.age = 0
    }

    /**
     * Sets an app id, runs initMain, then idles. It fails the test at once if the adapter did not
     * report initialized.
     */
    private fun initialized() = DTExchangeAdapter().apply {
        appID = "app"
        initMain()
        idle()
        assertTrue(isInitialized)
    }

    @Test
    fun initSetsMediationUserParamsAndConsentOnlyAfterInit() {
        val privacy = MediationUnit.privacy
        privacy.appliesCOPPA = true
        privacy.consentGDPR = true
        privacy.appliesGDPR = true
        privacy.usPrivacy = "1YNN"
        CAS.targetingOptions.gender = 1
        CAS.targetingOptions.age = 30
        val adapter = DTExchangeAdapter()
        adapter.userID = "user"
        // Before init, the COPPA flag already reaches the manager, but GDPR consent stays null.
        // Consent, user id and the US privacy string are asserted only after initMain.
        adapter.onUserPrivacyChanged(privacy)
        assertTrue(InneractiveAdManager.isCurrentAudienceAChild())
        assertNull(InneractiveAdManager.getGdprConsent())

        adapter.appID = "app"
        adapter.initMain()
        idle()
        assertTrue(adapter.isInitialized)
        assertEquals("CAS", InneractiveAdManager.getMediationName())
        assertEquals(CAS.getSDKVersion(), InneractiveAdManager.getMediationVersion())
        // The targeting set above arrives with age 30 unchanged and gender 1 as MALE.
        assertEquals(30, InneractiveAdManager.getUserParams().age)
        assertEquals(InneractiveUserConfig.Gender.MALE, InneractiveAdManager.getUserParams().gender)
        assertEquals(true, InneractiveAdManager.getGdprConsent())
        assertEquals("user", InneractiveAdManager.getUserId())
        assertEquals("1YNN", InneractiveAdManager.getUSPrivacyString())
    }

    @Test
    fun bannerFailsBeforeInitThenLoadsPaysAndClicks() {
        // An agent requested before any init records code 0 with "Not initialized".
        val early = DTExchangeBannerAgent("spot", null)
        early.requestAd()
        idle()
        initialized()
        val agent = DTExchangeBannerAgent("spot", null)
        agent.requestAd()
        idle()
        attachToWindow(activity, agent.view)
        // Revenue is expected once the view is attached to a window, so onAdRevenuePaid sits
        // between loaded and clicked.
        agent.view!!.performClick()
        assertEquals(listOf("onAdFailedToLoad 0 Not initialized"), early.events)
        assertEquals(listOf("onAdLoaded", "onAdRevenuePaid", "onAdClicked"), agent.events)
        // The creative identifier is the spot id with a "dt-" prefix.
        assertEquals("dt-spot", agent.creativeIdentifier)
        agent.disposeAd()
        assertNull(agent.view)
    }

    @Test
    fun rewardedLoadsShowsRewardsAndPaysInUsd() {
        initialized()
        val agent = DTExchangeRewardedAgent("spot", "token")
        loadAndShow(agent, activity)
        // The impression callback is called again by hand with 0.5 USD. It records a second
        // onAdShown and then "onAdRevenuePaid 0.5 0".
        agent.onAdImpression(null, ImpressionData("c", "USD", 0.5))
        agent.disposeAd()
        // After disposeAd, showAd reports not ready.
        agent.showAd(activity)
        assertEquals(listOf("onAdLoaded", "onAdShown", "onAdRevenuePaid", "onAdCompleted", "onAdClosed",
            "onAdShown", "onAdRevenuePaid 0.5 0", "onAdNotReadyToShow"), agent.events)
    }

    @Test
    fun loadErrorsMapToCodes() {
        val agent = DTExchangeRewardedAgent("spot", null)
        // null maps to 3 with no message, and SDK_NOT_INITIALIZED maps to "Not initialized".
        // Unlisted codes such as UNSPECIFIED fall to 0 with the code name.
        listOf<InneractiveErrorCode?>(null, CONNECTION_ERROR, SPOT_DISABLED, SDK_NOT_INITIALIZED, UNSPECIFIED)
            .forEach { agent.reportLoadError(it) }
        assertEquals(listOf("onAdFailedToLoad 3 null", "onAdFailedToLoad 2 CONNECTION_ERROR",
            "onAdFailedToLoad 6 SPOT_DISABLED", "onAdFailedToLoad 0 Not initialized", "onAdFailedToLoad 0 UNSPECIFIED"),
            agent.events)
    }
}
