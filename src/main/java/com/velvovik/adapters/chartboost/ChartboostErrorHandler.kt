/*
 * Turns a Chartboost CacheError into a MediationAgent load result, shared by the banner and
 * fullscreen agents.
 */
package com.velvovik.adapters.chartboost

import com.chartboost.sdk.events.CacheError
import com.velvovik.mediation.MediationAgent

internal object ChartboostErrorHandler {

    fun handleCacheError(agent: MediationAgent, error: CacheError?) {
        if (error == null) {
            agent.onAdLoaded()
            return
        }

        // Stays 0 unless a branch sets it. NO_AD_FOUND returns early with its own call, so only
        // the other cases reach the final onAdFailedToLoad; for example, BANNER_DISABLED sends
        // code 6 with a fixed message.
        var code = 0
        val message = when (error.code) {
            CacheError.Code.INTERNET_UNAVAILABLE,
            CacheError.Code.NETWORK_FAILURE -> {
                code = 2
                error.code.name
            }
            CacheError.Code.NO_AD_FOUND -> {
                agent.onAdFailedToLoad(3)
                return
            }
            CacheError.Code.BANNER_DISABLED -> {
                code = 6
                "Disabled banner format"
            }
            CacheError.Code.INTERNAL -> error.exception?.message ?: "Current country not supported"
            else -> error.code.name + " " + error.exception
        }

        agent.onAdFailedToLoad(message, code)
    }
}
