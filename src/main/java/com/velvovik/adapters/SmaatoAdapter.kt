/*
 * Connects the Smaato SDK to the mediation layer. The app id is read from the settings when empty
 * and verified to be non-empty. Initialization builds a config with debug logging and HTTPS-only
 * traffic, then reports success as soon as SmaatoSdk.init returns.
 */
package com.velvovik.adapters

import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationInfo
import com.smaato.sdk.core.Config
import com.smaato.sdk.core.SmaatoSdk
import com.smaato.sdk.core.log.LogLevel

import org.json.JSONException

class SmaatoAdapter : MediationAdapter("Smaato") {

    @Throws(JSONException::class)
    override fun prepareSettings(info: MediationInfo) {
        if (appID.isEmpty()) {
            appID = info.readSettings().optString("appId")
        }
    }

    override fun getRequiredVersion(): String {
        return "22.0.2"
    }

    override fun getVersionAndVerify(): String {
        return SmaatoSdk.getVersion()
    }

    override fun getVerifyError(): String {
        if (appID.isEmpty()) return "App Id is empty"
        // Returns an empty string when the app id is present.
        return ""
    }

    override fun getAdapterVersion(): String {
        return "22.0.2.1"
    }

    override fun initMain() {
        val configuration = Config.builder()
                .setLogLevel(LogLevel.DEBUG)
                .setHttpsOnly(true)
                .build()
        SmaatoSdk.init(contextService.application, configuration, appID)
        // Smaato init gets no completion listener here, so the adapter is marked initialized
        // straight after the call.
        onInitialized()
    }
}
