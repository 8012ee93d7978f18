// Stand-in for the HyprMX SDK's initialization states (an ad service, not rebuilt).
package com.hyprmx.android.sdk.core;

public enum HyprMXState { NOT_INITIALIZED, INITIALIZING, INITIALIZATION_COMPLETE, INITIALIZATION_FAILED }
