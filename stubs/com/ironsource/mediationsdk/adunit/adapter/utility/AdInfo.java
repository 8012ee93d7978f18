// Stand-in for the IronSource SDK's LevelPlay ad info (an ad service, not rebuilt).
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
    private final String auctionId;
    private final String instanceId;

    public AdInfo(String auctionId, String instanceId) {
        this.auctionId = auctionId;
        this.instanceId = instanceId;
    }

    public String getAuctionId() { return auctionId; }

    public String getInstanceId() { return instanceId; }
}
