// Stand-in for the Chartboost SDK's reward event (an ad service, not rebuilt).
package com.chartboost.sdk.events;

public class RewardEvent {
    public final String adID;

    public RewardEvent(String adID) {
        this.adID = adID;
    }
}
