// Stand-in for the Chartboost SDK's click event (an ad service, not rebuilt).
package com.chartboost.sdk.events;

public class ClickEvent {
    public final String adID;

    public ClickEvent(String adID) {
        this.adID = adID;
    }
}
