// Stand-in for the Mintegral SDK's bid native handler (an ad service, not rebuilt): a bid load
// answers one campaign named by its unit id on the main looper; registered views report clicks
// and registration is the impression.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads ignore the bid token and bidRelease does nothing here, while the real handler loads the ad
 * the token names and frees its resources on release.
 */
public class MBBidNativeHandler {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener listener;

    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("placement_id", placementId);
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) { this.listener = listener; }

    public void bidLoad(String bidToken) {
        Object unitId = properties.get("unit_id");
        main.post(() -> {
            if (listener != null) listener.onAdLoaded(Collections.singletonList(
                    new CampaignEx(String.valueOf(unitId), "", "Install", null, null, null, null)), 0);
        });
    }

    public void registerView(View view, List<View> clickableViews, Campaign campaign) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> {
                if (listener != null) listener.onAdClick(campaign);
            });
        }
        main.post(() -> {
            if (listener != null) listener.onLoggingImpression(0);
        });
    }

    public void unregisterView(View view, List<View> clickableViews, Campaign campaign) {
        for (View clickable : clickableViews) clickable.setOnClickListener(null);
    }

    public void bidRelease() { }
}
