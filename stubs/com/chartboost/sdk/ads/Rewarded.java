// Stand-in for the Chartboost SDK's rewarded ad (an ad service, not rebuilt): the reward comes
// before the dismiss.
package com.chartboost.sdk.ads;

import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.events.RewardEvent;

public class Rewarded extends Ad {
    private final RewardedCallback callback;

    public Rewarded(String location, RewardedCallback callback, Mediation mediation) {
        super(callback);
        this.callback = callback;
    }

    @Override
    protected void onShown() {
        callback.onRewardEarned(new RewardEvent(adID));
    }
}
