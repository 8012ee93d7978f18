/*
 * Builds the extension JSON that BigoRewardedAgent passes to its loader, and turns Bigo AdError
 * codes into MediationAgent load-failure callbacks.
 */
package com.velvovik.adapters.bigo

import com.velvovik.mediation.MediationAgent
import com.cleversolutions.ads.android.CAS
import org.json.JSONStringer
import sg.bigo.ads.api.AdError

internal object BigoAdapterUtils {
    private var mediationInfoJson: String = ""

    /**
     * The string is built on the first call and kept in mediationInfoJson, with the empty check
     * meaning "not built yet". Later calls return the same object holding mediationName,
     * mediationVersion and adapterVersion.
     */
    fun buildMediationInfo(): String {
        if (mediationInfoJson.isEmpty()) {
            val json = JSONStringer()
            json.`object`()
                .key("mediationName")
                .value("cas")
                .key("mediationVersion")
                .value(CAS.getSDKVersion())
                .key("adapterVersion")
                .value("4.1.2.2")
                .endObject()
            mediationInfoJson = json.toString()
        }
        return mediationInfoJson
    }

    fun reportError(agent: MediationAgent, error: AdError) {
        // Codes 1001, 1002 and 1007 keep the Bigo message with code 6. Codes 1003 and 1004 pass
        // only a code, and any unlisted code keeps the message with code 0.
        when (error.code) {
            1001, 1002, 1007 -> {
                agent.onAdFailedToLoad(error.message, 6)
            }
            1003 -> {
                agent.onAdFailedToLoad(2)
            }
            1004 -> {
                agent.onAdFailedToLoad(3)
            }
            2000 -> {
                // Ad has expired.
                agent.onAdFailedToLoad("Ad expired", 1001, 0)
            }
            else -> {
                agent.onAdFailedToLoad(error.message, 0)
            }
        }
    }
}
