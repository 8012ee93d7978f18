// Stand-in for the DT Exchange (Fyber) SDK's unit controller base (an ad service, not rebuilt).
package com.fyber.inneractive.sdk.external;

public abstract class InneractiveUnitController {
    InneractiveAdSpot spot;

    /** Impression data of the spot's creative; its price is unknown here. */
    ImpressionData impressionData() { return new ImpressionData(spot.creativeId, null, 0); }

    public static class AdDisplayError extends Exception {
        public AdDisplayError(String message) { super(message); }
    }
}
