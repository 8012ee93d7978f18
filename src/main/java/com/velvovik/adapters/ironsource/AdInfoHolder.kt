/*
 * Exposes an agent's latest LevelPlay AdInfo and a settable network name.
 */
package com.velvovik.adapters.ironsource

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo

interface AdInfoHolder {
    val adInfo: AdInfo?
    fun setNetworkName(name: String?)
}
