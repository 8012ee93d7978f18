// Stand-in for the mediation SDK's per-network settings (the host is not available): the settings
// JSON that the host hands to adapters and units.
package com.velvovik.mediation;

import org.json.JSONException;
import org.json.JSONObject;

public class MediationInfo {
    private final String settings;

    public MediationInfo(String settings) {
        this.settings = settings == null ? "" : settings;
    }

    public String getSettings() {
        return settings;
    }

    public JSONObject readSettings() throws JSONException {
        return new JSONObject(settings.isEmpty() ? "{}" : settings);
    }
}
