/*
 * Sets up the AppLovin SDK for mediation and reports its initialization back to the base adapter.
 * initMain first writes the privacy flags, then builds SDK settings from the adapter's settings,
 * gets the SDK instance and applies internal overrides through configureSdk. It then copies the
 * CAS targeting options and starts initialization with this object as listener, and
 * onSdkInitialized then calls onInitialized. The sdk field is assigned only inside initMain, so
 * the debug and mute handlers need initMain to have run first.
 */
package com.velvovik.adapters.applovin

import android.content.Context
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.sdk.AppLovinGender
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkSettings
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationPrivacy
import com.cleversolutions.ads.android.CAS
import java.util.Calendar
import kotlin.reflect.KClass

open class AppLovinAdapter(net: String) : MediationAdapter(net),
    AppLovinSdk.SdkInitializationListener {
    override fun getVersionAndVerify(): String = AppLovinSdk.VERSION

    lateinit var sdk: AppLovinSdk

    override fun initMain() {
        // The shared list from getAdUnitIds picks the mode: a non-empty list selects the MAX path,
        // which uses the activity context and preloads those ids at init.
        val isMax = getAdUnitIds().isNotEmpty()
        val context: Context = if (isMax) contextService.activity else contextService.context

        // Privacy flags are written before the SDK instance is obtained, so they are already set
        // when it is created.
        onUserPrivacyChanged(privacySettings)

        val settings = AppLovinSdkSettings(context)
        settings.isMuted = this.settings.mutedAdSounds
        if (this.settings.debugMode) settings.setVerboseLogging(true)
        if (isMax) {
            settings.initializationAdUnitIds = getAdUnitIds()
        }
        settings.setCreativeDebuggerEnabled(false)

        val sdk = AppLovinSdk.getInstance(appID, settings, context)
        this.sdk = sdk
        sdk.mediationProvider = if (isMax) {
            "max"
        } else {
            // The plugin version is set only on the non-MAX path.
            sdk.setPluginVersion("11.11.3.2")
            "cas"
        }

        if (userID.isNotEmpty()) {
            sdk.userIdentifier = userID
        }

        // configureSdk reads SDK internals through reflection and throws if a key is missing, so a
        // failure is only logged and setup goes on.
        try {
            sdk.configureSdk()
        } catch (e: Throwable) {
            warning(e.toString())
        }

        val targetingData = sdk.targetingData
        val options = CAS.targetingOptions
        // Gender codes other than 1 and 2 leave the targeting gender unset.
        when (options.gender) {
            1 -> targetingData.gender = AppLovinGender.MALE
            2 -> targetingData.gender = AppLovinGender.FEMALE
        }
        try {
            if (options.age > 0) {
                // Birth year is the current calendar year minus the age, so age 30 in year Y gives
                // Y − 30. An age of zero or below sets nothing.
                targetingData.yearOfBirth = Calendar.getInstance().get(Calendar.YEAR) - options.age
            }
        } catch (e: Throwable) {
            warning(e.toString())
        }

        sdk.initializeSdk(this)
    }

    override fun supportBidding() = 0

    override fun onDebugModeChanged(debug: Boolean) {
        // sdk is lateinit, so calling this before initMain throws
        // UninitializedPropertyAccessException.
        sdk.settings.setVerboseLogging(debug)
    }

    override fun onMuteAdSoundsChanged(muted: Boolean) {
        sdk.settings.isMuted = muted
    }

    override fun getNetworkClass(): KClass<*> = AppLovinFullscreenActivity::class

    override fun getRequiredVersion(): String = "11.11.3"

    override fun getAdapterVersion(): String = "11.11.3.2"

    override fun getVerifyError(): String? = when {
        appID.isEmpty() -> "AppId is empty"
        // A non-empty id whose length is not exactly 86 characters is reported as invalid.
        // Returning null means the id passes.
        appID.length != 86 -> "AppId is invalid"
        else -> null
    }

    override fun onSdkInitialized(config: AppLovinSdkConfiguration) {
        onInitialized()
    }

    override fun onUserPrivacyChanged(privacy: MediationPrivacy) {
        val context = contextService.context

        // Each flag is applied only when the adapter's privacySettings gives a non-null answer for
        // this network. A null answer leaves that SDK setting as it was.
        privacySettings.hasConsentGDPR("AppLovin")?.let {
            AppLovinPrivacySettings.setHasUserConsent(it, context)
        }
        privacySettings.isOutSaleCCPA("AppLovin")?.let {
            AppLovinPrivacySettings.setDoNotSell(it, context)
        }
        privacySettings.isAppliesCOPPA("AppLovin")?.let {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(it, context)
        }
    }

}
