// Stand-in for the AdColony SDK's banner listener (an ad service, not rebuilt).
package com.adcolony.sdk;

public abstract class AdColonyAdViewListener {
    public abstract void onRequestFilled(AdColonyAdView adView);

    public void onRequestNotFilled(AdColonyZone zone) { }

    public void onClicked(AdColonyAdView adView) { }
}
