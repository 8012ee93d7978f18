// Stand-in for the DT Exchange (Fyber) SDK's reward listener (an ad service, not rebuilt).
package com.fyber.inneractive.sdk.external;

public interface InneractiveFullScreenAdRewardedListener {
    void onAdRewarded(InneractiveAdSpot spot);
}
