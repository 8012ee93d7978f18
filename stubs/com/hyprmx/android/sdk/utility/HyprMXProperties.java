// Stand-in for the HyprMX SDK's build properties (an ad service, not rebuilt); the adapter reads
// the version by reflection.
package com.hyprmx.android.sdk.utility;

public class HyprMXProperties {
    /**
     * Fixed here, whereas HyprMX gives its linked SDK version.
     */
    public static final String version = "6.2.0";
}
