package com.velvovik.adapters.mintegral

import com.velvovik.mediation.bidding.BiddingError

/**
 * Turns the failure text the Mintegral SDK reports into the host's failure code, keeping the text
 * as the message.
 */
internal object MintegralErrorMapper {
    fun map(error: String): BiddingError {
        // Matching is case-insensitive, and the first rule that matches wins. For example, "No
        // fill: network timeout" maps to 3.
        val text = error.lowercase()
        val code = when {
            "no ads" in text || "no fill" in text -> 3
            "network" in text || "timeout" in text -> 2
            "invalid" in text || "unitid" in text || "placement" in text -> 6
            else -> 0
        }
        // The original text, not the lowercased one, is kept as the message.
        return BiddingError(code, error)
    }
}
