/*
 * Declares the DT Exchange SDK operations the adapter needs: startup, privacy and consent, debug
 * logging, video mute and an initialized check.
 */
package com.velvovik.adapters.dtexchange

import com.velvovik.adapters.DTExchangeAdapter
import com.velvovik.mediation.MediationPrivacy

internal interface DTExchangeApi {

    fun initialize(adapter: DTExchangeAdapter)

    fun MediationPrivacy.applyPrivacy()

    fun setDebugMode(enabled: Boolean)

    val isInitialized: Boolean

    fun updateUserConsent(adapter: DTExchangeAdapter)

    fun setMuted(mute: Boolean)
}
