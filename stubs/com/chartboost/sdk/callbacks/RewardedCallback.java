// Stand-in for the Chartboost SDK's rewarded callbacks (an ad service, not rebuilt).
package com.chartboost.sdk.callbacks;

import com.chartboost.sdk.events.RewardEvent;

public interface RewardedCallback extends DismissibleAdCallback {
    void onRewardEarned(RewardEvent event);
}
