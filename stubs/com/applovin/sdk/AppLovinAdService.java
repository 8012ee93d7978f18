// Stand-in for the AppLovin SDK's ad service (an ad service, not rebuilt): a load answers a new ad,
// posted on the main looper.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    private final Handler main = new Handler(Looper.getMainLooper());

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        main.post(() -> listener.adReceived(new AppLovinAd()));
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        main.post(() -> listener.adReceived(new AppLovinAd()));
    }
}
