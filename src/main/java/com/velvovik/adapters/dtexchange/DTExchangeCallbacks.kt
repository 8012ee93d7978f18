/*
 * Shared helpers that turn DT Exchange impression data and request errors into calls on any
 * mediation agent.
 */
package com.velvovik.adapters.dtexchange

import com.velvovik.mediation.MediationAgent
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveErrorCode.*

internal fun MediationAgent.reportImpressionRevenue(data: ImpressionData) {
    // The revenue value is passed only for USD pricing; other currencies report a paid impression
    // without a value.
    if (data.pricing.currency == "USD")
        onAdRevenuePaid(data.pricing.value, 0)
    else onAdRevenuePaid()
}

internal fun MediationAgent.reportLoadError(error: InneractiveErrorCode?) {
    // A null error is handled like NO_FILL; network and timeout, configuration, and
    // not-initialized errors each get their own code, and any other error falls back to code 0
    // with its name.
    when (error) {
        null, NO_FILL -> onAdFailedToLoad(3)
        CONNECTION_TIMEOUT, CONNECTION_ERROR, LOAD_TIMEOUT, IN_FLIGHT_TIMEOUT ->
            onAdFailedToLoad(error.toString(), 2)
        UNKNOWN_APP_ID, INVALID_INPUT, ERROR_CONFIGURATION_MISMATCH,
        ERROR_CONFIGURATION_NO_SUCH_SPOT, SPOT_DISABLED, UNSUPPORTED_SPOT ->
            onAdFailedToLoad(error.toString(), 6)
        SDK_NOT_INITIALIZED, SDK_NOT_INITIALIZED_OR_CONFIG_ERROR ->
            onAdFailedToLoad("Not initialized", 0)
        else -> onAdFailedToLoad(error.toString(), 0)
    }
}
