// Stand-in for the Smaato SDK (an ad service, not rebuilt): keeps the publisher id it is
// initialized with.
package com.smaato.sdk.core;

import android.app.Application;

public class SmaatoSdk {
    private static String publisherId;

    public static void init(Application application, Config config, String publisherId) {
        // Only stores the id here; the real SDK also sets itself up.
        SmaatoSdk.publisherId = publisherId;
    }

    public static String getPublisherId() { return publisherId; }

    public static String getVersion() { return "22.0.2"; }
}
