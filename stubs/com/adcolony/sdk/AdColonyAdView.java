// Stand-in for the AdColony SDK's banner view (an ad service, not rebuilt): a tap is the click.
package com.adcolony.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class AdColonyAdView extends FrameLayout {
    private final String zoneId;

    AdColonyAdView(Context context, String zoneId, AdColonyAdViewListener listener) {
        super(context);
        this.zoneId = zoneId;
        setOnClickListener(v -> listener.onClicked(this));
    }

    public String getZoneId() { return zoneId; }

    public void destroy() {
        setOnClickListener(null);
        removeAllViews();
    }
}
