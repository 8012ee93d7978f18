/*
 * Initializes DT Exchange through DTExchangeApi. `initMain` first pushes the host's debug and mute
 * settings, then starts initialization with this adapter as listener. The result callback
 * reapplies user consent on success and reports success or the error to the host. Later debug,
 * mute and privacy changes are forwarded to the same api instance.
 */
package com.velvovik.adapters

import com.velvovik.adapters.dtexchange.DTExchangeApi
import com.velvovik.adapters.dtexchange.DTExchangeApiImpl
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationPrivacy
import com.fyber.inneractive.sdk.external.InneractiveAdManager

/**
 * Initializes DT Exchange through DTExchangeApi and forwards debug, mute and privacy changes to it.
 */
class DTExchangeAdapter : MediationAdapter("DTExchange"), InneractiveAdManager.InitializationListener {
    private val api: DTExchangeApi = DTExchangeApiImpl()

    override fun getVersionAndVerify(): String = InneractiveAdManager.getVersion()

    override fun initMain() {
        api.setDebugMode(settings.debugMode)
        api.setMuted(settings.mutedAdSounds)
        api.initialize(this)
    }

    override fun onInneractiveInitialized(success: Boolean, error: String?) {
        if (success) {
            // Consent set before initialization was dropped by the SDK.
            api.updateUserConsent(this)
            onInitialized()
        } else {
            onInitialized(error)
        }
    }

    override fun onDebugModeChanged(debug: Boolean) = api.setDebugMode(debug)

    override fun onMuteAdSoundsChanged(muted: Boolean) = api.setMuted(muted)

    override fun onUserPrivacyChanged(privacy: MediationPrivacy) {
        // `with(api)` makes api the dispatch receiver, so `applyPrivacy` resolves as a member
        // extension on MediationPrivacy declared in DTExchangeApi. The consent update then pushes
        // the resulting state.
        with(api) { privacy.applyPrivacy() }
        api.updateUserConsent(this)
    }
}
