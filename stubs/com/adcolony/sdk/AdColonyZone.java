// Stand-in for the AdColony SDK's zone settings (an ad service, not rebuilt): type 1 is a banner
// zone.
package com.adcolony.sdk;

public class AdColonyZone {
    private final String zoneID;
    private final int zoneType;
    private final boolean valid;
    private final boolean rewarded;

    public AdColonyZone(String zoneID, int zoneType, boolean valid, boolean rewarded) {
        this.zoneID = zoneID;
        this.zoneType = zoneType;
        this.valid = valid;
        this.rewarded = rewarded;
    }

    public String getZoneID() { return zoneID; }

    public int getZoneType() { return zoneType; }

    public boolean isValid() { return valid; }

    public boolean isRewarded() { return rewarded; }
}
