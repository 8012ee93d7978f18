/*
 * Shared helpers for the IronSource agents: they map banner size ids, turn IronSource load errors
 * into onAdFailedToLoad calls, and forward impression revenue. bannerRef records the one LevelPlay
 * banner layout so that LevelPlayBannerAgent can refuse a second.
 */
package com.velvovik.adapters.ironsource

import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationBannerAgent
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.logger.IronSourceError
import java.lang.ref.WeakReference

fun MediationBannerAgent.toBannerSize(): ISBannerSize {
    // For example, sizeId 1 gives LARGE and 2 gives RECTANGLE. Any other value, including 0, gives
    // BANNER.
    return when (sizeId) {
        1 -> ISBannerSize.LARGE
        2 -> ISBannerSize.RECTANGLE
        else -> ISBannerSize.BANNER
    }
}

// The single LevelPlay banner layout currently in use.
var bannerRef: WeakReference<IronSourceBannerLayout>? = null

fun MediationAgent.reportLoadError(error: IronSourceError?) {
    // A null error reports "Null error" and returns. Otherwise the error code picks the branch,
    // for example 524 leads to onAdFailedToLoad(1004).
    when (val code = error?.errorCode ?: return onAdFailedToLoad("Null error", 0)) {
        604 -> onAdFailedToLoad("Frequency capped", 0, 10000)
        520, 524, 526, 509, 1024, 1035, 606, 1058, 1158, 510 ->
            onAdFailedToLoad(
                when (code) {
                    520 -> 2
                    524, 526 -> 1004
                    509, 1024, 1035, 606, 1058, 1158, 510 -> 3
                    else -> 1004
                }
            )

        1057 -> onAdFailedToLoad("Expired ads", 1001, 0)
        508, 600, 601, 602, 603, 607, 1010 -> onAdFailedToLoad("Not initialized", 0, 10000)
        501, 502, 505, 506, 615, 616, 527, 1020, 1021, 1029, 1031 ->
            onAdFailedToLoad(error.errorMessage, 6)

        else -> onAdFailedToLoad("${error.errorMessage} Code: ${error.errorCode}", 0)
    }
}

fun MediationAgent.reportRevenue(impression: ImpressionData, adInfo: AdInfo?) {
    // Revenue counts only when the impression's instance id equals the stored AdInfo's instance
    // id. With no AdInfo, only an impression with a null instance id passes.
    if (impression.instanceId != adInfo?.instanceId) return

    val ecpm = impression.revenue
    // Missing revenue is reported as 0.0 with 2. Otherwise the precision "BID" gives 1 and
    // anything else gives 0.
    if (ecpm == null) onAdRevenuePaid(0.0, 2)
    else onAdRevenuePaid(
        ecpm,
        if (impression.precision == "BID") 1
        else 0
    )
}
