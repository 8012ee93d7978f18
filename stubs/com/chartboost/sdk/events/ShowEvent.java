// Stand-in for the Chartboost SDK's show event (an ad service, not rebuilt).
package com.chartboost.sdk.events;

public class ShowEvent {
    public final String adID;

    public ShowEvent(String adID) {
        this.adID = adID;
    }
}
