// Stand-in for the mediation SDK's ad format enum (the host is not available); the ordinal indexes
// per-format counters, so Banner, Interstitial and Rewarded come first.
package com.cleversolutions.ads;

public enum AdType {
    Banner,
    Interstitial,
    Rewarded,
    Native
}
