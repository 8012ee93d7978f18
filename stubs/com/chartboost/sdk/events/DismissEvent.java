// Stand-in for the Chartboost SDK's dismiss event (an ad service, not rebuilt).
package com.chartboost.sdk.events;

public class DismissEvent {
    public final String adID;

    public DismissEvent(String adID) {
        this.adID = adID;
    }
}
