// Stand-in for the Chartboost SDK's cache event (an ad service, not rebuilt).
package com.chartboost.sdk.events;

public class CacheEvent {
    public final String adID;

    public CacheEvent(String adID) {
        this.adID = adID;
    }
}
