/*
 * Tests the AppLovin adapter and its agents. It checks how privacy and targeting options are
 * applied at initialization, and that registered ad unit ids switch the SDK to MAX mode. It also
 * covers the app id check, loading and showing each format, and the mapping of load error codes to
 * events. reset restores privacy, gender, age and the registered ad unit ids, which are shared and
 * would otherwise carry into later tests.
 */
package com.velvovik.adapters.applovin

import com.applovin.impl.sdk.c.b
import com.applovin.sdk.AppLovinGender
import com.applovin.sdk.AppLovinPrivacySettings
import com.cleversolutions.ads.android.CAS
import com.velvovik.adapters.hostActivity
import com.velvovik.adapters.idle
import com.velvovik.adapters.loadAndShow
import com.velvovik.adapters.resetPrivacy
import com.velvovik.mediation.MediationUnit
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppLovinTest {
    private val activity = hostActivity()

    @After
    fun reset() {
        resetPrivacy()
        CAS.targetingOptions.gender = 0
        CAS.targetingOptions.age = 0
        getAdUnitIds().clear()
    }

    /**
     * An 86-character appID passes verifyError. Initialization completes only after the looper
     * runs, and the helper fails the test if it did not.
     */
    private fun initialized() = AppLovinAdapter("AppLovin").apply {
        appID = "k".repeat(86)
        initMain()
        idle()
        assertTrue(isInitialized)
    }

    @Test
    fun initAppliesPrivacyTargetingAndInternalSettings() {
        MediationUnit.privacy.consentGDPR = true
        MediationUnit.privacy.outSaleCCPA = true
        MediationUnit.privacy.appliesCOPPA = false
        // Gender 2 maps to FEMALE and 1 to MALE, as checked below.
        CAS.targetingOptions.gender = 2
        CAS.targetingOptions.age = 30
        val sdk = initialized().sdk
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity))
        assertTrue(AppLovinPrivacySettings.isDoNotSell(activity))
        assertFalse(AppLovinPrivacySettings.isAgeRestrictedUser(activity))
        assertEquals(AppLovinGender.FEMALE, sdk.targetingData.gender)
        // The birth year is the current year minus the age, so 30 gives the year thirty years
        // back; age 0 below leaves yearOfBirth null.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 30, sdk.targetingData.yearOfBirth)
        // With no registered ad unit ids the mediation provider is "cas".
        assertEquals("cas", sdk.mediationProvider)
        assertEquals(false, sdk.a().H().b(b.auto_init_mediation_debugger))

        // Registered ad unit ids switch to MAX mode.
        CAS.targetingOptions.gender = 1
        CAS.targetingOptions.age = 0
        getAdUnitIds().add("unit")
        val max = initialized().sdk
        assertEquals("max", max.mediationProvider)
        assertEquals(listOf("unit"), max.settings.initializationAdUnitIds)
        assertEquals(AppLovinGender.MALE, max.targetingData.gender)
        assertNull(max.targetingData.yearOfBirth)
    }

    @Test
    fun verifyErrorNeedsAn86CharacterAppId() {
        val adapter = AppLovinAdapter("AppLovin")
        // verifyError separates an empty appID from one of the wrong length and returns null once
        // the appID has 86 characters.
        assertEquals("AppId is empty", adapter.verifyError)
        adapter.appID = "short"
        assertEquals("AppId is invalid", adapter.verifyError)
        adapter.appID = "k".repeat(86)
        assertNull(adapter.verifyError)
    }

    @Test
    fun eachFormatLoadsAndShows() {
        val sdk = initialized().sdk
        val banner = AppLovinBannerAgent("zone", sdk)
        // An empty zone still loads and shows an interstitial.
        val interstitial = AppLovinInterstitialAgent("", sdk)
        val rewarded = AppLovinRewardedAgent("zone", sdk)
        // Resumed before any ad was received, the banner has no view yet.
        banner.resume()
        for (agent in listOf(banner, interstitial, rewarded)) {
            loadAndShow(agent, activity)
        }
        // The banner's view exists only after loading, so the click comes after the loop.
        banner.view!!.performClick()
        // The first show used up the rewarded ad, so this second show reports onAdNotReadyToShow.
        rewarded.showAd(activity)
        assertEquals(listOf("onAdLoaded", "onAdClicked"), banner.events)
        assertEquals(listOf("onAdLoaded", "onAdShown", "onAdClosed"), interstitial.events)
        assertEquals(listOf("onAdLoaded", "onAdShown", "onAdCompleted", "onAdClosed", "onAdNotReadyToShow"),
            rewarded.events)
    }

    @Test
    fun loadErrorsMapToCodes() {
        val agent = AppLovinInterstitialAgent("zone", initialized().sdk)
        // -1009 maps to 2, -800, -22 and -201 to 0 with fixed messages, and -900 and -7 to 6. 204
        // maps to 3 with no message, and an unknown code such as 5 maps to 0 with the code
        // appended to UNSPECIFIED_ERROR.
        for (code in listOf(-1009, -800, -900, -22, -7, -201, 204, 5)) agent.reportLoadError(code)
        assertEquals(listOf("onAdFailedToLoad 2 null", "onAdFailedToLoad 0 Invalid response or wrong OS",
            "onAdFailedToLoad 6 null", "onAdFailedToLoad 0 Not initialized", "onAdFailedToLoad 6 null",
            "onAdFailedToLoad 0 Device memory may be out of space", "onAdFailedToLoad 3 null",
            "onAdFailedToLoad 0 UNSPECIFIED_ERROR 5"), agent.events)
    }
}
