// Stand-in for the AppLovin SDK's settings (an ad service, not rebuilt).
package com.applovin.sdk;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

/**
 * Verbose logging and creative debugger flags are dropped here; only muting and ad unit ids are
 * kept.
 */
public class AppLovinSdkSettings {
    private boolean muted;
    private List<String> initializationAdUnitIds = new ArrayList<>();

    public AppLovinSdkSettings(Context context) {}

    public boolean isMuted() { return muted; }

    public void setMuted(boolean value) { muted = value; }

    public void setVerboseLogging(boolean value) {}

    public List<String> getInitializationAdUnitIds() { return initializationAdUnitIds; }

    public void setInitializationAdUnitIds(List<String> value) { initializationAdUnitIds = new ArrayList<>(value); }

    public void setCreativeDebuggerEnabled(boolean enabled) {}
}
