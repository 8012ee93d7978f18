// Stand-in for the mediation SDK's bidding unit (the host is not available): posts the OpenRTB
// body with OkHttp, reads the winning bid (seatbid[0].bid[0]: adm, price) and records the result.
// The system property "mediation.bidding.host" (e.g. http://127.0.0.1:8080) replaces the scheme,
// host and port of every bid URL, so runs and tests reach a server on this machine.
package com.velvovik.mediation.bidding;

import android.util.Log;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.MediationInfo;
import com.velvovik.mediation.MediationUnit;
import com.velvovik.sdk.base.CASHandler;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;

public abstract class BiddingUnit extends MediationUnit {
    public static final String HOST_PROPERTY = "mediation.bidding.host";
    private static final OkHttpClient client = new OkHttpClient();

    private final int type;
    private final MediationInfo data;
    private final String placementId;
    private String adMarkup;
    private double price;
    private BiddingError error;
    private boolean finished;

    public BiddingUnit(int type, MediationInfo data, String placementId) {
        this.type = type;
        this.data = data;
        this.placementId = placementId;
    }

    /**
     * The format: 1 banner, 2 interstitial, 4 rewarded, 8 native. The native bit beside a format
     * (9) marks a native banner and is not part of the format.
     */
    public int getType() { return (type & 7) != 0 ? type & 7 : type; }

    public MediationInfo getData() { return data; }

    public String getPlacementId() { return placementId; }

    public String getAdMarkup() { return adMarkup; }

    public double getPrice() { return price; }

    public BiddingError getError() { return error; }

    /** True once the bid has won or failed. */
    public boolean isFinished() { return finished; }

    public abstract void bid(BidRequest request);

    public abstract MediationAgent initAgent();

    public void onBidRequestFailed(String message) {
        onBidRequestFailed(new BiddingError(0, message));
    }

    public void onBidRequestFailed(BiddingError error) {
        this.error = error;
        finished = true;
        Log.i("CAS", getNetwork() + " [" + placementId + "] bid failed: " + error);
    }

    protected void onBidRequestSuccess(String markup, double price) {
        this.adMarkup = markup;
        this.price = price;
        finished = true;
        Log.i("CAS", getNetwork() + " [" + placementId + "] bid won at " + price);
    }

    public void processPOSTRequest(String url, String body) {
        CASHandler.postIO(() -> {
            try {
                Request request = new Request.Builder().url(resolveUrl(url))
                        .post(RequestBody.create(MediaType.get("application/json"), body))
                        .build();
                try (Response response = client.newCall(request).execute()) {
                    String text = response.body() == null ? "" : response.body().string();
                    if (response.code() == 204 || text.isEmpty()) {
                        CASHandler.post(() -> onBidRequestFailed(new BiddingError(3, "No bid")));
                        return;
                    }
                    if (!response.isSuccessful()) {
                        CASHandler.post(() -> onBidRequestFailed(
                                new BiddingError(0, "Response code " + response.code())));
                        return;
                    }
                    JSONObject bid = new JSONObject(text).getJSONArray("seatbid")
                            .getJSONObject(0).getJSONArray("bid").getJSONObject(0);
                    String markup = bid.getString("adm");
                    double price = bid.getDouble("price");
                    CASHandler.post(() -> onBidRequestSuccess(markup, price));
                }
            } catch (Throwable e) {
                CASHandler.post(() -> onBidRequestFailed(new BiddingError(2, e.toString())));
            }
        });
    }

    static HttpUrl resolveUrl(String url) {
        HttpUrl target = HttpUrl.get(url);
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.isEmpty()) return target;
        HttpUrl local = HttpUrl.get(host);
        return target.newBuilder().scheme(local.scheme()).host(local.host()).port(local.port()).build();
    }
}
