/*
 * Tests the HyprMX and Smaato adapters under Robolectric. It checks how the shared privacy
 * settings become a HyprMX consent status and IronSource metadata, that a generated user id is
 * saved once and reused, and that privacy changes wait for initialization to finish. It also
 * checks that Smaato takes its app id from the settings JSON. Every test writes to the shared
 * MediationUnit.privacy, so it is reset after each one.
 */
package com.velvovik.adapters

import android.preference.PreferenceManager
import com.hyprmx.android.sdk.consent.ConsentStatus
import com.hyprmx.android.sdk.core.HyprMX
import com.ironsource.mediationsdk.IronSource
import com.smaato.sdk.core.SmaatoSdk
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.MediationUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HyprMXSmaatoTest {
    /**
     * Registers the activity as the shared context; the user id test also reads default shared
     * preferences through it.
     */
    private val activity = hostActivity()

    @After
    fun reset() = resetPrivacy()

    /**
     * An empty userID is what makes the adapter generate its own id.
     */
    private fun hyprMX(userId: String = "") = HyprMXAdapter().apply {
        appID = "distributor"
        userID = userId
    }

    @Test
    fun hyprMXConsentFollowsGdprAndCcpa() {
        // Pairs are (consentGDPR, outSaleCCPA). A CCPA opt-out declines consent even when GDPR
        // consent was given, and null GDPR consent with no opt-out leaves the status unknown.
        val cases = listOf(
            Pair(true, null) to ConsentStatus.CONSENT_GIVEN,
            Pair(true, true) to ConsentStatus.CONSENT_DECLINED,
            Pair(false, null) to ConsentStatus.CONSENT_DECLINED,
            Pair(null, false) to ConsentStatus.CONSENT_STATUS_UNKNOWN,
        )
        for ((privacy, expected) in cases) {
            MediationUnit.privacy.consentGDPR = privacy.first
            MediationUnit.privacy.outSaleCCPA = privacy.second
            hyprMX().initMain()
            // Lets initialization finish before the status is read.
            idle()
            // The pair is used as the assertion message, so a failure names its case.
            assertEquals("$privacy", expected, HyprMX.getConsentStatus())
        }
    }

    @Test
    fun hyprMXGeneratedUserIdIsStoredOnceAndReused() {
        hyprMX().initMain()
        val generated = HyprMX.getUserId()
        hyprMX().initMain()
        assertEquals(generated, HyprMX.getUserId())
        hyprMX("own").initMain()
        assertEquals("own", HyprMX.getUserId())
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        // The explicit id "own" reaches the SDK but does not replace the stored generated id.
        assertEquals(generated, preferences.getString("com.velvovik.hyprmx.userid", null))
        idle()
    }

    @Test
    fun hyprMXPrivacyIsPushedOnlyAfterInitializationCompletes() {
        MediationUnit.privacy.consentGDPR = true
        MediationUnit.privacy.appliesCOPPA = true
        val adapter = hyprMX()
        adapter.initMain()
        // Changed while initialization is still pending, so the next two asserts still see the
        // values set before initMain.
        MediationUnit.privacy.consentGDPR = false
        adapter.onUserPrivacyChanged(MediationUnit.privacy)
        assertEquals(ConsentStatus.CONSENT_GIVEN, HyprMX.getConsentStatus())
        assertTrue(HyprMX.isAgeRestricted())
        idle()
        assertTrue(adapter.isInitialized)
        assertEquals(ConsentStatus.CONSENT_DECLINED, HyprMX.getConsentStatus())

        // With no appID set, initialization fails and reports this error once the looper runs.
        val failed = HyprMXAdapter()
        failed.initMain()
        idle()
        assertEquals("Failed to connect", failed.initializationError)
    }

    @Test
    fun hyprMXSetsIronSourceMetadataOnlyWhenCoppaIsKnown() {
        val info = MediationInfo("")
        // appliesCOPPA is still null after the reset, so nothing is written even when migrating to
        // IronSource.
        hyprMX().migrateToMediation("IronSource", 1, info)
        assertNull(IronSource.getMetaData("HyprMX_ageRestricted"))
        MediationUnit.privacy.appliesCOPPA = false
        // Migrating to any mediation other than IronSource writes no metadata; the IronSource call
        // below stores appliesCOPPA as the string "false".
        hyprMX().migrateToMediation("AdMob", 1, info)
        assertNull(IronSource.getMetaData("HyprMX_ageRestricted"))
        hyprMX().migrateToMediation("IronSource", 1, info)
        assertEquals("false", IronSource.getMetaData("HyprMX_ageRestricted"))
    }

    @Test
    fun smaatoNeedsAnAppIdFromSettings() {
        val adapter = SmaatoAdapter()
        assertEquals("App Id is empty", adapter.verifyError)
        // The app id comes from the appId key of the settings JSON, after which verifyError is
        // empty.
        adapter.prepareSettings(MediationInfo("""{"appId":"1100042525"}"""))
        assertEquals("", adapter.verifyError)
        adapter.initMain()
        assertTrue(adapter.isInitialized)
        assertEquals("1100042525", SmaatoSdk.getPublisherId())
    }
}
