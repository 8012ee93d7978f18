// Stand-in for the Mintegral SDK's native campaign (an ad service, not rebuilt): the ad's assets.
package com.mbridge.msdk.out;

import android.graphics.drawable.Drawable;

/**
 * Rating and rating count are fixed at zero here, while a real campaign returns the values from
 * its ad data.
 */
public class Campaign {
    private final String appName;
    private final String appDesc;
    private final String adCall;
    private final String iconUrl;
    private final String imageUrl;
    private final String packageName;

    public Campaign(String appName, String appDesc, String adCall, String iconUrl, String imageUrl,
                    String packageName) {
        this.appName = appName;
        this.appDesc = appDesc;
        this.adCall = adCall;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.packageName = packageName;
    }

    public String getAppName() { return appName; }

    public String getAppDesc() { return appDesc; }

    public String getAdCall() { return adCall; }

    public double getRating() { return 0; }

    public int getNumberRating() { return 0; }

    public Drawable getIconDrawable() { return null; }

    public String getIconUrl() { return iconUrl; }

    public Drawable getBigDrawable() { return null; }

    public String getImageUrl() { return imageUrl; }

    public String getPackageName() { return packageName; }
}
