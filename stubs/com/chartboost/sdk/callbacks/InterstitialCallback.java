// Stand-in for the Chartboost SDK's interstitial callbacks (an ad service, not rebuilt).
package com.chartboost.sdk.callbacks;

public interface InterstitialCallback extends DismissibleAdCallback {
}
