// Stand-in for the HyprMX SDK's logger switch (an ad service, not rebuilt).
package com.hyprmx.android.sdk.utility;

public class HyprMXLog {
    private static boolean debug;

    /**
     * The flag is only stored here, while HyprMX prints debug logs.
     */
    public static void enableDebugLogs(boolean enabled) { debug = enabled; }
}
