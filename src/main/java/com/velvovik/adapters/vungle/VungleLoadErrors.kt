package com.velvovik.adapters.vungle

import com.velvovik.mediation.MediationAgent
import com.vungle.ads.VungleError

/**
 * Maps Vungle errors to the host's failure codes: no fill 3, network 2, bad configuration or
 * markup 6, expired 1001, anything else 0.
 */
internal fun handleLoadError(agent: MediationAgent, error: VungleError) {
    when (error.code) {
        // No fill is reported with no message.
        VungleError.NO_SERVE -> agent.onAdFailedToLoad(3)
        VungleError.NETWORK_ERROR, VungleError.NETWORK_TIMEOUT -> agent.onAdFailedToLoad(error.errorMessage, 2)
        VungleError.INVALID_APP_ID, VungleError.INVALID_ADM, VungleError.PLACEMENT_NOT_FOUND ->
            agent.onAdFailedToLoad(error.errorMessage, 6)
        // Uses fixed text instead of the SDK's message.
        VungleError.SDK_NOT_INITIALIZED -> agent.onAdFailedToLoad("Not initialized", 0)
        // This three-argument form passes code 1001 and 0.
        VungleError.AD_EXPIRED -> agent.onAdFailedToLoad("Ad expired", 1001, 0)
        else -> agent.onAdFailedToLoad(error.errorMessage, 0)
    }
}
