// Stand-in for the mediation SDK's OpenRTB request builder (the host is not available): each
// create call opens the object it names inside the body and leaves it for the caller to close.
package com.velvovik.mediation.bidding;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import com.cleversolutions.ads.AdSize;
import com.cleversolutions.ads.android.CAS;
import java.util.Locale;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONStringer;

public class BidRequest {
    private final Context context;
    private final AdSize adSize;
    private final double floor;

    public BidRequest(Context context, AdSize adSize, double floor) {
        this.context = context;
        this.adSize = adSize;
        this.floor = floor;
    }

    public Context getContext() { return context; }

    public AdSize getAdSize() { return adSize; }

    /** Opens the root object with the request id, auction type and device. */
    public JSONStringer createBody(int auctionType) throws JSONException {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        JSONStringer body = new JSONStringer().object()
                .key("id").value(UUID.randomUUID().toString())
                .key("at").value(auctionType)
                .key("cur").array().value("USD").endArray();
        body.key("device").object()
                .key("os").value("android")
                .key("osv").value(Build.VERSION.RELEASE)
                .key("make").value(Build.MANUFACTURER)
                .key("model").value(Build.MODEL)
                .key("w").value(metrics.widthPixels)
                .key("h").value(metrics.heightPixels)
                .key("language").value(Locale.getDefault().getLanguage())
                .endObject();
        return body;
    }

    /** Opens the imp array and its one impression object. */
    public void createImp(String placementId, String network, String sdkVersion, JSONStringer body)
            throws JSONException {
        body.key("imp").array().object()
                .key("id").value("1")
                .key("tagid").value(placementId)
                .key("displaymanager").value(network)
                .key("displaymanagerver").value(sdkVersion)
                .key("bidfloor").value(floor)
                .key("bidfloorcur").value("USD")
                .key("secure").value(1);
    }

    public void endImp(JSONStringer body) throws JSONException {
        body.endObject().endArray();
    }

    /** Opens the app object, with its publisher inside. */
    public JSONStringer createApp(String appId, String publisherId, JSONStringer body)
            throws JSONException {
        return body.key("app").object()
                .key("id").value(appId)
                .key("bundle").value(context.getPackageName())
                .key("publisher").object().key("id").value(publisherId).endObject();
    }

    /** Opens the user object, with the targeting the host knows. */
    public JSONStringer createUser(JSONStringer body) throws JSONException {
        body.key("user").object();
        if (CAS.targetingOptions.gender != 0) {
            body.key("gender").value(CAS.targetingOptions.gender == 1 ? "M" : "F");
        }
        return body;
    }

    /** The banner's width and height in dp. */
    public void appendBanner(JSONStringer target) throws JSONException {
        target.key("w").value(adSize.getWidth()).key("h").value(adSize.getHeight());
    }

    public void appendScreenSizeDP(JSONStringer target) throws JSONException {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        target.key("w").value((int) (metrics.widthPixels / metrics.density))
                .key("h").value((int) (metrics.heightPixels / metrics.density));
    }

    public void appendScreenSize(JSONStringer target) throws JSONException {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        target.key("w").value(metrics.widthPixels).key("h").value(metrics.heightPixels);
    }
}
