// Stand-in for the mediation SDK's native ad assets (the host is not available): the texts,
// images and flags a network fills in for the native view.
package com.velvovik.sdk.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAdContent {
    public String headline;
    public String body;
    public String callToAction;
    public String advertiser;
    public String store;
    public String price;
    public String adLabel;
    public Double starRating;
    public Integer reviewCount;
    public Drawable icon;
    public Uri iconUri;
    public Drawable mediaImage;
    public Uri mediaImageUri;
    public boolean hasVideoContent;
    public int mediaContentHeightRequired;

    public abstract void destroy();
}
