package com.velvovik.adapters.bigo

import sg.bigo.ads.api.Ad

/**
 * An agent that holds the Bigo ad it loaded.
 */
interface AdHolder {
    /**
     * Returns the held Bigo ad, or null when none is held.
     */
    fun getAd(): Ad?
}
