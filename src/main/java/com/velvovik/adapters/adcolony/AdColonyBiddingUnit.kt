/*
 * Runs header bidding for an AdColony zone. bid checks the SSP id and asks AdColony to collect
 * signals; both callbacks hand off through CASHandler to sendBidRequest. That method builds a JSON
 * bid body with the signals, zone and app ids and a banner or video section, then posts it to the
 * AdColony RTB endpoint. After a win, initAgent creates the banner or fullscreen agent for the ad
 * type and passes it the won markup.
 */
package com.velvovik.adapters.adcolony

import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonySignalsListener
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.bidding.BidRequest
import com.velvovik.mediation.bidding.BiddingError
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.CASHandler

import org.json.JSONException
import org.json.JSONStringer

class AdColonyBiddingUnit(
        adType: Int, data: MediationInfo, zoneId: String,
        private val appId: String,
        private val sspId: String,
        private val publisherId: String)
    : BiddingUnit(adType, data, zoneId) {

    override fun getAdMarkup(): String {
        // Turns a missing markup into an empty string.
        return super.getAdMarkup() ?: ""
    }

    override fun bid(request: BidRequest) {
        if (sspId.isEmpty()) {
            onBidRequestFailed(BiddingError(6, "Endpoint is not configured properly"))
            return
        }

        AdColony.collectSignals(object : AdColonySignalsListener {
            override fun onFailure() {
                // A failed collection still goes down the same path with null signals, so the
                // failure is reported in sendBidRequest.
                postBidRequest(request, null)
            }

            override fun onSuccess(signals: String?) {
                postBidRequest(request, signals)
            }

        })
    }

    private fun postBidRequest(request: BidRequest, signals: String?) {
        // Moves the work out of the AdColony callback onto CASHandler.
        CASHandler.post { runBidRequestSafely(request, signals) }
    }

    private fun runBidRequestSafely(request: BidRequest, signals: String?) {
        try {
            sendBidRequest(request, signals)
        } catch (t: Throwable) {
            // Any throwable, including a JSONException from unbalanced JSONStringer calls, becomes
            // a bid failure using its message or "Request failed".
            onBidRequestFailed(t.localizedMessage ?: "Request failed")
        }
    }

    @Throws(JSONException::class)
    private fun sendBidRequest(request: BidRequest, signals: String?) {
        if (signals == null || signals.isEmpty()) {
            onBidRequestFailed("Collect signals failed")
            return
        }

        val body: JSONStringer = request.createBody(2)
        request.createImp(placementId, "AdColony", AdColony.getSDKVersion(), body)
        // The ext object carries the collected signals plus the zone and app ids inside the imp
        // opened by createImp.
        body.key("ext").`object`()
                .key("adc_data").value(signals)
                .key("adc_zone_id").value(placementId)
                .key("adc_app_id").value(appId)
                .endObject()
        // Type 1 gets a banner object with image and HTML mime types; other types get a video
        // object, with "instl" 1 for type 2 and 0 otherwise, for example type 4.
        if (type == 1) {
            body.key("banner").`object`().also {
                request.appendBanner(it)
                it.key("mimes").array()
                        .value("text/html")
                        .value("text/javascript")
                        .value("image/gif")
                        .value("image/png")
                        .value("image/jpeg")
                        .endArray()
            }.endObject()
        } else {
            body.key("instl").value(if (type == 2) 1L else 0L)
                    .key("video").`object`().also {
                        request.appendScreenSizeDP(it)
                        it.key("mimes").array().value("video/mp4").endArray()
                        // Video rules: skippable, with skipmin 6 and skipafter 5, a duration from
                        // 0 to 60, and linear only.
                        it.key("skip").value(1L).key("skipmin").value(6L)
                                .key("skipafter").value(5L).key("minduration").value(0L)
                                .key("maxduration").value(60L).key("linearity").value(1L)
                    }.endObject()
        }
        // The order matters: the imp is closed before app and user are added, and the final
        // endObject closes the outer body; JSONStringer throws on mismatched nesting.
        request.endImp(body)
        request.createApp(appId, publisherId, body).endObject()
        request.createUser(body).endObject()

        val strRequest = body.endObject().toString()
        val url = "https://rtb.adcolony.com/bid_request?ssp_id=$sspId"

        processPOSTRequest(url, strRequest)
    }

    override fun initAgent(): MediationAgent {
        // Type 2 builds a plain fullscreen agent and type 4 a rewarded-like one; any other type
        // throws NotImplementedError.
        return when (type) {
            1 -> AdColonyBannerAgent(placementId, adMarkup)
            2 ->
                AdColonyFullscreenAgent(placementId, false, adMarkup)
            4 ->
                AdColonyFullscreenAgent(placementId, true, adMarkup)
            else -> throw NotImplementedError()
        }
    }
}
