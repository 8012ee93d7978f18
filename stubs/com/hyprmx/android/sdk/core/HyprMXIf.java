// Stand-in for the HyprMX SDK's listener holder (an ad service, not rebuilt).
package com.hyprmx.android.sdk.core;

public interface HyprMXIf {
    interface HyprMXInitializationListener {
        void initializationComplete();

        void initializationFailed();
    }
}
