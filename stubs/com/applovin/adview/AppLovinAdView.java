// Stand-in for the AppLovin SDK's banner view (an ad service, not rebuilt).
package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

/**
 * A tap reports the click, and renderAd only stores the ad; the real view draws it.
 */
public class AppLovinAdView extends FrameLayout {
    private AppLovinAdClickListener clickListener;
    private AppLovinAd ad;

    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Context context) {
        super(context);
        setOnClickListener(v -> {
            if (clickListener != null && ad != null) clickListener.adClicked(ad);
        });
    }

    public void setAdClickListener(AppLovinAdClickListener listener) { clickListener = listener; }

    public void renderAd(AppLovinAd ad) { this.ad = ad; }

    public void pause() {}

    public void resume() {}

    public void destroy() {
        ad = null;
        clickListener = null;
    }
}
