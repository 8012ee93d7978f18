// Stand-in for the mediation SDK's network adapter (the host is not available): the app and user
// ids, the settings and privacy it forwards, and the recorded initialization result.
package com.velvovik.mediation;

import android.util.Log;
import com.cleversolutions.ads.android.CAS;
import kotlin.reflect.KClass;
import org.json.JSONException;

public abstract class MediationAdapter extends MediationUnit {
    private final String network;
    private String appID = "";
    private String userID = "";
    private boolean initialized;
    private String initializationError;

    public MediationAdapter(String network) {
        this.network = network;
    }

    @Override
    public String getNetwork() { return network; }

    public String getAppID() { return appID; }

    public void setAppID(String value) { appID = value; }

    public String getUserID() { return userID; }

    public void setUserID(String value) { userID = value; }

    public CAS.AdsSettings getSettings() { return CAS.settings; }

    public boolean isInitialized() { return initialized; }

    public String getInitializationError() { return initializationError; }

    public void prepareSettings(MediationInfo info) throws JSONException {}

    public abstract void initMain();

    public KClass<?> getNetworkClass() { return null; }

    public String getRequiredVersion() { return ""; }

    public String getVersionAndVerify() { return ""; }

    public String getVerifyError() { return null; }

    public String getAdapterVersion() { return ""; }

    /** 0 when the network takes no part in bidding. */
    public int supportBidding() { return 0; }

    public void onDebugModeChanged(boolean debug) {}

    public void onMuteAdSoundsChanged(boolean muted) {}

    public void onUserPrivacyChanged(MediationPrivacy privacy) {}

    public void migrateToMediation(String network, int adType, MediationInfo info) {}

    /** Reads a static field by reflection, e.g. a network SDK's version constant. */
    public String getConstValue(String className, String fieldName) {
        try {
            return String.valueOf(Class.forName(className).getField(fieldName).get(null));
        } catch (Throwable e) {
            return "";
        }
    }

    public void onInitialized() {
        initialized = true;
        initializationError = null;
        Log.i("CAS", network + " initialized");
    }

    public void onInitialized(String error) {
        initialized = false;
        initializationError = error;
        Log.i("CAS", network + " initialization failed: " + error);
    }
}
