/*
 * Shared helpers for the Google agents. They build ad requests with privacy extras, turn paid
 * events into revenue reports and map load error codes onto the mediation failure calls.
 */
package com.velvovik.adapters.admob

import android.os.Bundle
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationUnit
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError

internal fun MediationUnit.createAdRequest(): AdRequest.Builder {
    val request = AdRequest.Builder()

    val extras = Bundle(2)
    // Comparing with false means a null answer (unknown consent) adds nothing, and only an
    // explicit refusal sets the flag.
    if (privacySettings.hasConsentGDPR("AdMob") == false) {
        extras.putString("npa", "1")
    }
    // Only an explicit true opt-out sets the flag; null or false adds nothing.
    if (privacySettings.isOutSaleCCPA("AdMob") == true) {
        extras.putInt("rdp", 1)
    }
    // The bundle is attached only when it is not empty, so a request with neither flag carries no
    // network extras.
    if (extras.size() > 0) {
        request.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
    }
    return request
}

internal fun MediationAgent.reportPaidRevenue(value: AdValue) {
    // Non-USD values or unknown precision are reported as paid with no amount.
    if (value.currencyCode != "USD" || value.precisionType == AdValue.PrecisionType.UNKNOWN) {
        onAdRevenuePaid()
    } else {
        // 1 for precise revenue, 0 otherwise
        val precision = if (value.precisionType == AdValue.PrecisionType.PRECISE) 1 else 0
        // Micros are divided by a million, so 2,500 micros becomes 0.0025.
        onAdRevenuePaid(value.valueMicros / 1000000.0, precision)
    }
}

internal fun MediationAgent.reportLoadError(error: LoadAdError) {
    // Codes not listed here fall to the last branch, which passes the message with code 0.
    when (error.code) {
        AdRequest.ERROR_CODE_NETWORK_ERROR -> onAdFailedToLoad(2)
        AdRequest.ERROR_CODE_NO_FILL,
        AdRequest.ERROR_CODE_MEDIATION_NO_FILL -> onAdFailedToLoad(3)

        AdRequest.ERROR_CODE_INVALID_REQUEST,
        AdRequest.ERROR_CODE_APP_ID_MISSING,
        AdRequest.ERROR_CODE_REQUEST_ID_MISMATCH,
        AdRequest.ERROR_CODE_INVALID_AD_STRING -> onAdFailedToLoad(error.message, 6)

        else -> onAdFailedToLoad(error.message, 0)
    }
}
