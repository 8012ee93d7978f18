// Stand-in for the IronSource SDK's reward placement (an ad service, not rebuilt).
package com.ironsource.mediationsdk.model;

/**
 * Unlike IronSource's Placement, this one carries no reward name or amount.
 */
public class Placement {
    private final String placementName;

    public Placement(String placementName) { this.placementName = placementName; }
}
