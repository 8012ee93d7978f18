// Stand-in for the Vungle SDK's entry point (an ad service, not rebuilt): initializes with any
// non-empty app id, answering on the main looper, and then hands out a fresh bidding token.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.UUID;

public class VungleAds {
    private static boolean initialized;

    public interface InitializationListener {
        void onSuccess();

        void onError(VungleError error);
    }

    public static void init(Context context, String appId, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.isEmpty()) {
                listener.onError(new VungleError(VungleError.INVALID_APP_ID, "App id is empty"));
                return;
            }
            initialized = true;
            listener.onSuccess();
        });
    }

    public static boolean isInitialized() { return initialized; }

    /** Forgets the initialization, as a restarted app would. */
    public static void deInit() { initialized = false; }

    public static String getBiddingToken(Context context) {
        return initialized ? UUID.randomUUID().toString() : null;
    }

    public static String getSdkVersion() { return "7.1.0"; }
}
