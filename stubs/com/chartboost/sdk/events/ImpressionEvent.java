// Stand-in for the Chartboost SDK's impression event (an ad service, not rebuilt).
package com.chartboost.sdk.events;

public class ImpressionEvent {
    public final String adID;

    public ImpressionEvent(String adID) {
        this.adID = adID;
    }
}
