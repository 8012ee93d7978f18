// Stand-in for the IronSource SDK's context holder (an ad service, not rebuilt): the activity that
// shows the next ad.
package com.ironsource.environment;

import android.app.Activity;

public class ContextProvider {
    private static final ContextProvider instance = new ContextProvider();
    private Activity activity;

    public static ContextProvider getInstance() { return instance; }

    public void updateActivity(Activity activity) { this.activity = activity; }
}
