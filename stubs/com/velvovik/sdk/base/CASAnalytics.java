// Stand-in for the mediation SDK's analytics (the host is not available): events are kept until
// flush, which logs each one.
package com.velvovik.sdk.base;

import android.os.Bundle;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public final class CASAnalytics {
    public static final String eventNameForCrossPromo = "CAS_CrossPromo";
    private static final CASAnalytics instance = new CASAnalytics();

    private final List<String> pending = new ArrayList<>();

    public static CASAnalytics getInstance() {
        return instance;
    }

    public synchronized void logEvent(String name, Bundle bundle) {
        StringBuilder line = new StringBuilder(name);
        for (String key : bundle.keySet()) {
            line.append(' ').append(key).append('=').append(bundle.get(key));
        }
        pending.add(line.toString());
    }

    public synchronized void flush() {
        for (String line : pending) Log.i("CAS", "Analytics " + line);
        pending.clear();
    }
}
