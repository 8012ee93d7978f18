// Stand-in for the AdColony SDK's reward (an ad service, not rebuilt).
package com.adcolony.sdk;

public class AdColonyReward {
    private final String zoneID;

    public AdColonyReward(String zoneID) { this.zoneID = zoneID; }

    public String getZoneID() { return zoneID; }
}
