/*
 * Connects the HyprMX SDK to the mediation layer. prepareSettings reads the app id and
 * getVerifyError rejects an empty one. initMain picks a user id, applies the debug flag and starts
 * HyprMX with the resolved consent and COPPA flag, passing itself as the listener. The SDK then
 * calls initializationComplete or initializationFailed, which report back through onInitialized.
 * Consent is pushed again on privacy changes, but only once initialization has finished.
 */
package com.velvovik.adapters

import android.preference.PreferenceManager

import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.MediationPrivacy
import com.hyprmx.android.sdk.activity.HyprMXRequiredInformationActivity
import com.hyprmx.android.sdk.consent.ConsentStatus
import com.hyprmx.android.sdk.core.HyprMX
import com.hyprmx.android.sdk.core.HyprMXIf
import com.hyprmx.android.sdk.core.HyprMXState
import com.hyprmx.android.sdk.utility.HyprMXLog
import com.ironsource.mediationsdk.IronSource

import java.util.UUID

import org.json.JSONException

class HyprMXAdapter : MediationAdapter("HyprMX"), HyprMXIf.HyprMXInitializationListener {

    @Throws(JSONException::class)
    override fun prepareSettings(info: MediationInfo) {
        // Keeps an app id that is already set and reads "appId" from the settings only when it is
        // empty; optString yields an empty string when the key is missing.
        if (appID.isEmpty()) {
            appID = info.readSettings().optString("appId")
        }
    }

    override fun getNetworkClass() = HyprMXRequiredInformationActivity::class

    override fun getRequiredVersion(): String {
        return "6.2.0"
    }

    override fun getVersionAndVerify(): String {
        return getConstValue("com.hyprmx.android.sdk.utility.HyprMXProperties", "version")
    }

    override fun getVerifyError(): String? {
        if (appID.isEmpty()) return "App Id is empty"
        return null
    }

    override fun getAdapterVersion(): String = "6.2.0.0"

    override fun initMain() {
        val context = contextService.context

        // This local copy shadows the property, so a generated id is used for this call only and
        // the property stays empty.
        var userID = userID
        if (userID.isEmpty()) {
            // Fall back to a generated user id that is kept in the default preferences
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            // Reuses the id stored under this key so the same user id survives restarts; a new
            // UUID is saved with apply only on first use.
            userID = preferences.getString("com.velvovik.hyprmx.userid", null) ?: run {
                UUID.randomUUID().toString()
                        .also { preferences.edit().putString("com.velvovik.hyprmx.userid", it).apply() }
            }
        }

        onDebugModeChanged(settings.debugMode)

        // isAppliesCOPPA can return null, and the "== true" check turns null into false.
        HyprMX.initialize(
                context,
                appID,
                userID,
                resolveConsentStatus(),
                privacySettings.isAppliesCOPPA("HyprMX") == true,
                this
        )
    }

    // Consent is given only with GDPR consent and no CCPA opt-out;
    // an explicit opt-out or GDPR refusal declines it, anything else is unknown.
    private fun resolveConsentStatus(): ConsentStatus {
        val consentGDPR = privacySettings.hasConsentGDPR("HyprMX")
        val consentCCPA = privacySettings.isOutSaleCCPA("HyprMX")

        // Examples: GDPR true with CCPA null gives CONSENT_GIVEN; GDPR null with CCPA false gives
        // CONSENT_STATUS_UNKNOWN; GDPR true with CCPA true gives CONSENT_DECLINED.
        return if (consentCCPA == true || consentGDPR != true) {
            if (consentCCPA == true || consentGDPR == false) ConsentStatus.CONSENT_DECLINED
            else ConsentStatus.CONSENT_STATUS_UNKNOWN
        } else ConsentStatus.CONSENT_GIVEN
    }

    override fun onDebugModeChanged(debug: Boolean) {
        HyprMXLog.enableDebugLogs(debug)
    }

    override fun onUserPrivacyChanged(privacy: MediationPrivacy) {
        // Before initialization completes the status goes in through initialize itself;
        // initializationComplete calls this method so that changes made meanwhile are applied.
        if (HyprMX.getInitializationState() == HyprMXState.INITIALIZATION_COMPLETE) {
            HyprMX.setConsentStatus(resolveConsentStatus())
        }
    }

    override fun migrateToMediation(network: String, adType: Int, info: MediationInfo) {
        // For IronSource the COPPA flag is forwarded as string metadata under
        // "HyprMX_ageRestricted"; a null flag sends nothing.
        if (network == "IronSource") {
            val restricted = privacySettings.isAppliesCOPPA("HyprMX")
            if (restricted != null) {
                IronSource.setMetaData("HyprMX_ageRestricted", restricted.toString())
            }
        }
        super.migrateToMediation(network, adType, info)
    }

    override fun initializationComplete() {
        // Re-applies consent before reporting success, so the SDK holds the latest privacy state
        // once the adapter counts as initialized.
        onUserPrivacyChanged(privacySettings)
        onInitialized()
    }

    override fun initializationFailed() {
        onInitialized("Failed to connect")
    }

}
