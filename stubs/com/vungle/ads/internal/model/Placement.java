// Stand-in for the Vungle SDK's placement configuration (an ad service, not rebuilt): the format
// ("banner", "mrec", "native", "interstitial" or "rewarded") and the bidding flag.
package com.vungle.ads.internal.model;

public class Placement {
    private final String referenceId;
    private final String format;
    public final boolean headerBidding;

    public Placement(String referenceId, String format, boolean headerBidding) {
        this.referenceId = referenceId;
        this.format = format;
        this.headerBidding = headerBidding;
    }

    public String getReferenceId() { return referenceId; }

    public boolean isNative() { return format.equals("native"); }

    public boolean isMREC() { return format.equals("mrec"); }

    public boolean isBannerNonMREC() { return format.equals("banner"); }

    public boolean isInterstitial() { return format.equals("interstitial"); }

    public boolean isRewardedVideo() { return format.equals("rewarded"); }

    @Override
    public String toString() { return referenceId + " " + format + (headerBidding ? " bidding" : ""); }
}
