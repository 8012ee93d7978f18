// Stand-in for the Vungle SDK's interstitial (an ad service, not rebuilt).
package com.vungle.ads;

import android.content.Context;

public class InterstitialAd extends BaseFullscreenAd {
    public InterstitialAd(Context context, String placementId) { super(context, placementId); }
}
