/*
 * Turns a Kidoz error into a mediation load failure. A null error gives code 0, Kidoz code 101
 * gives 2, and 10404 gives 3. Any other code returns early with the SDK message and code 0.
 */
package com.velvovik.adapters.kidoz

import com.velvovik.mediation.MediationAgent
import com.kidoz.sdk.api.general.KidozError

internal fun MediationAgent.handleLoadError(error: KidozError?) {
    if (error == null) {
        return onAdFailedToLoad(0)
    }
    return onAdFailedToLoad(
        when (error.errorCode) {
            101 -> 2
            10404 -> 3
            else -> {
                onAdFailedToLoad(error.message, 0)
                return
            }
        }
    )
}
