/*
 * Runs a server-side bid against the Vungle RTB endpoint for one placement and builds the matching
 * agent after the bid. bid first checks configuration, connectivity and SDK initialisation, then
 * checks the placement's format and bidding flag with ConfigManager when that placement is known.
 * It then fetches a bidding token and writes a JSON body through the request helpers in a fixed
 * order: body, one imp carrying the token, a native, banner or video object chosen by type, and
 * then app and user. The body is POSTed to the endpoint URL, and initAgent later uses the
 * resulting adMarkup to create the agent for the ad type.
 */
package com.velvovik.adapters.vungle

import android.util.Log
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.bidding.BidRequest
import com.velvovik.mediation.bidding.BiddingError
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.CASHandler
import com.cleversolutions.ads.AdSize
import com.vungle.ads.VungleAds
import com.vungle.ads.internal.ConfigManager

internal class VungleBiddingUnit(
    adType: Int,
    data: MediationInfo,
    placementId: String,
    private val appId: String,
    private val publisherId: String,
    private val endPointId: String,
) : BiddingUnit(adType, data, placementId) {

    /**
     * The 8 bit of adType marks native: adType 9 gives true, while adType 1 gives false.
     */
    private val isNative: Boolean = (adType and 8) == 8

    override fun bid(request: BidRequest) {
        // Each precondition fails the bid with a single error and returns. The endpoint and
        // publisher checks run before the network check, so misconfiguration is reported even when
        // offline.
        if (endPointId.isEmpty()) {
            onBidRequestFailed(BiddingError(6, "Endpoint is not configured properly"))
            return
        }
        if (publisherId.isEmpty()) {
            onBidRequestFailed(BiddingError(6, "PublisherId is not configured properly"))
            return
        }
        if (!CASHandler.isNetworkConnected()) {
            onBidRequestFailed(BiddingError(2, "Not connection"))
            return
        }
        if (!VungleAds.isInitialized()) {
            onBidRequestFailed("Not initialized")
            return
        }
        // If ConfigManager has no such placement, the format and bidding checks are skipped and
        // the bid goes ahead.
        ConfigManager.getPlacement(placementId)?.let { placement ->
            Log.w("CAS.AI", "Vungle found placement: $placement")
            // For type 1 the check follows isNative and request.adSize: a non-native
            // MEDIUM_RECTANGLE request fails unless placement.isMREC() is true. Types 2 and 4 need
            // interstitial and rewarded-video placements, and any other type counts as invalid.
            val invalidFormat = when (type) {
                1 -> if (isNative) !placement.isNative()
                else if (request.adSize == AdSize.MEDIUM_RECTANGLE) !placement.isMREC()
                else !placement.isBannerNonMREC()

                2 -> !placement.isInterstitial()
                4 -> !placement.isRewardedVideo()
                else -> true
            }
            if (invalidFormat) {
                onBidRequestFailed(BiddingError(
                    6,
                    "Invalid placement format"))
                return
            }

            if (!placement.headerBidding) {
                onBidRequestFailed(BiddingError(
                    6,
                    "Placement is not bidding"))
                return
            }
        }

        val biddingToken = VungleAds.getBiddingToken(request.context)
        // A null token, or one shorter than 10 characters, fails the bid with code 2 before any
        // JSON is written.
        if (biddingToken == null || biddingToken.length < 10) {
            onBidRequestFailed(BiddingError(2, "Bid token is empty"))
            return
        }
        val json = request.createBody(1)
        request.createImp(placementId, "Vungle", VungleAds.getSdkVersion(), json)
        // The token goes under ext.vungle.bid_token of the current imp. Each object() is closed by
        // a matching endObject, which keeps the writer balanced.
        json.key("ext").`object`().key("vungle").`object`().apply {
            key("bid_token").value(biddingToken)
            endObject()
        }.endObject()
        when {
            // The native test comes first, so a type 1 request with the 8 bit set gets a native
            // object, not a banner object.
            isNative || type == 8 -> {
                json.key("native").`object`().apply {
                    endObject()
                }
            }
            // Non-native type 1 requests get a banner object with the request's screen size and
            // the fixed fields below.
            type == 1 -> {
                json.key("instl").value(1)
                json.key("banner").`object`().apply {
                    request.appendScreenSize(this)
                    key("pos").value(7)
                    key("topframe").value(1)
                    key("ext").`object`().apply {
                        key("placementtype").value("interstitial")
                        key("playableonly").value(false)
                        key("allowscustomclosebutton").value(false)
                    }.endObject()
                    key("btype").array().apply {
                        value(4)
                    }.endArray()
                    key("battr").array().apply {
                        value(1)
                        value(2)
                    }.endArray()
                }.endObject()
            }
            else -> { // Interstitial or Rewarded
                json.key("video").`object`().apply {
                    // The video object also starts from the request's screen size, followed by
                    // fixed fields.
                    request.appendScreenSize(this)
                    key("mimes").array().apply {
                        value("video/mp4")
                    }.endArray()
                    key("protocols").array().apply {
                        value(2)
                        value(5)
                    }.endArray()
                    key("skip").value(1)
                    key("skipmin").value(6)
                    key("skipafter").value(5)
                    key("minduration").value(0)
                    key("maxduration").value(60)
                    key("linearity").value(1)
                    key("minbitrate").value(250)
                    key("maxbitrate").value(9999)
                    key("boxingallowed").value(1)
                    key("playbackmethod").array().apply {
                        value(1)
                        value(2)
                        value(3)
                        value(4)
                    }.endArray()
                    key("delivery").array().apply {
                        value(2)
                    }.endArray()
                    key("pos").value(7)
                }.endObject()
            }
        }
        // The imp is closed before app and user are appended, and the last endObject closes the
        // outer body; json.toString() is only complete after that.
        request.endImp(json)
        request.createApp(appId, publisherId, json).endObject()
        request.createUser(json).endObject()
        json.endObject()
        // endPointId is appended to the path as it is; the first check in bid has already made
        // sure it is not empty.
        val url = "https://rtb.ads.vungle.com/bid/t/" + endPointId
        processPOSTRequest(url, json.toString())
    }

    override fun initAgent(): MediationAgent {
        // The non-null assertion throws if no adMarkup has been stored. Type 1 builds a native or
        // banner agent according to isNative, 2 and 4 build interstitial and rewarded agents, and
        // any other type throws NotImplementedError.
        val adMarkup = adMarkup!!
        return when (type) {
            1 -> if (isNative) {
                VungleNativeAgent(placementId, adMarkup)
            } else {
                VungleBannerAgent(placementId, adMarkup)
            }
            2 -> VungleInterstitialAgent(placementId, adMarkup)
            4 -> VungleRewardedAgent(placementId, adMarkup)
            else -> throw NotImplementedError()
        }
    }
}
