/*
 * Implements the SDK operations by calling the static InneractiveAdManager directly, so each
 * method acts on SDK-wide state rather than on fields of this object. initialize reports the
 * mediation name and version, applies COPPA, then age and gender, and only then starts the SDK
 * with the adapter's context, app ID and the adapter itself. updateUserConsent does nothing until
 * the SDK reports itself initialized, so user ID, GDPR and US privacy values reach the SDK only
 * when it is called after startup.
 */
package com.velvovik.adapters.dtexchange

import android.util.Log
import com.velvovik.adapters.DTExchangeAdapter
import com.velvovik.mediation.MediationPrivacy
import com.cleversolutions.ads.android.CAS
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveUserConfig

internal class DTExchangeApiImpl : DTExchangeApi {

    override fun initialize(adapter: DTExchangeAdapter) {
        InneractiveAdManager.setMediationName("CAS")
        InneractiveAdManager.setMediationVersion(CAS.getSDKVersion())

        adapter.privacySettings.applyPrivacy()
        val targeting = CAS.targetingOptions
        val userConfig = InneractiveUserConfig()
        // Age is copied only when the SDK's own check accepts it; otherwise the config carries no
        // age.
        if (InneractiveUserConfig.ageIsValid(targeting.age))
            userConfig.age = targeting.age
        // Gender: 0 - unknown, 1 - male, otherwise female
        if (targeting.gender != 0) {
            userConfig.gender = when (targeting.gender) {
                1 -> InneractiveUserConfig.Gender.MALE
                else -> InneractiveUserConfig.Gender.FEMALE
            }
        }
        InneractiveAdManager.setUserParams(userConfig)
        InneractiveAdManager.initialize(adapter.contextService.context, adapter.appID, adapter)
    }

    override fun MediationPrivacy.applyPrivacy() {
        // Only an explicit true marks the audience as a child; false or null makes no call at all.
        if (isAppliesCOPPA("DTExchange") == true)
            InneractiveAdManager.currentAudienceIsAChild()
    }

    override fun setDebugMode(enabled: Boolean) {
        InneractiveAdManager.setLogLevel(if (enabled) Log.DEBUG else Log.INFO)
    }

    override val isInitialized: Boolean
        get() = InneractiveAdManager.wasInitialized()

    override fun updateUserConsent(adapter: DTExchangeAdapter) {
        if (!InneractiveAdManager.wasInitialized()) return

        if (adapter.userID.isNotEmpty())
            InneractiveAdManager.setUserId(adapter.userID)
        val privacySettings = adapter.privacySettings
        val gdprConsent = privacySettings.hasConsentGDPR("DTExchange")
        // Consent is sent only when a value exists and GDPR applies, while the consent string
        // below is sent whenever present, independent of that check.
        if (gdprConsent != null && privacySettings.isAppliesGDPR()) {
            InneractiveAdManager.setGdprConsent(gdprConsent)
        }
        privacySettings.getConsentString("DTExchange")?.let {
            InneractiveAdManager.setGdprConsentString(it)
        }
        InneractiveAdManager.setUSPrivacyString(privacySettings.getUSPrivacy("DTExchange"))
    }

    override fun setMuted(mute: Boolean) {
        InneractiveAdManager.setMuteVideo(mute)
    }
}
