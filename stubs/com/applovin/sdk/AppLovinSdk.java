// Stand-in for the AppLovin SDK (an ad service, not rebuilt): the instance's settings, targeting
// and ad service; initialization answers on the main looper.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.applovin.impl.sdk.n;

/**
 * Initialization here always succeeds with an empty configuration posted on the main looper.
 */
public class AppLovinSdk {
    public static final String VERSION = "11.11.3";

    private final AppLovinSdkSettings settings;
    private final AppLovinTargetingData targetingData = new AppLovinTargetingData();
    private final AppLovinAdService adService = new AppLovinAdService();
    private final n core = new n();
    private String mediationProvider;
    private String userIdentifier;

    private AppLovinSdk(AppLovinSdkSettings settings) {
        this.settings = settings;
    }

    /**
     * Unlike the real SDK, which returns a shared instance, each call here builds a new one and
     * ignores the key.
     */
    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return new AppLovinSdk(settings);
    }

    public AppLovinSdkSettings getSettings() { return settings; }

    public AppLovinTargetingData getTargetingData() { return targetingData; }

    public AppLovinAdService getAdService() { return adService; }

    public String getMediationProvider() { return mediationProvider; }

    public void setMediationProvider(String value) { mediationProvider = value; }

    public String getUserIdentifier() { return userIdentifier; }

    public void setUserIdentifier(String value) { userIdentifier = value; }

    /**
     * The plugin version is dropped in this stub.
     */
    public void setPluginVersion(String value) {}

    public n a() { return core; }

    public void initializeSdk(SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration config);
    }
}
