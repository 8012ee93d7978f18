// Stand-in for the Google Mobile Ads SDK's AdView (an ad service, not rebuilt).
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
