// Stand-in for the mediation SDK's ad agent (the host is not available): it records each event an
// agent reports, keeps the status and the last error, and logs one line per event naming the
// network, the placement and the event.
package com.velvovik.mediation;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import com.velvovik.sdk.base.CASAnalytics;
import com.velvovik.sdk.base.CASHandler;
import com.velvovik.sdk.nativead.NativeAdContent;
import java.util.ArrayList;
import java.util.List;

public abstract class MediationAgent extends MediationUnit {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_LOADED = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_SHOWN = 3;
    public static final int STATUS_CLOSED = 4;

    private final String placementId;
    private String creativeIdentifier;
    private int status = STATUS_NONE;
    private String lastError;
    private boolean waitForPayments;
    private boolean showWithoutNetwork = true;
    private final List<String> events = new ArrayList<>();

    public MediationAgent(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() { return placementId; }

    public String getIdentifier() { return placementId; }

    public String getCreativeIdentifier() { return creativeIdentifier; }

    public void setCreativeIdentifier(String value) { creativeIdentifier = value; }

    public int getStatus() { return status; }

    public String getLastError() { return lastError; }

    /** The events reported so far, oldest first, e.g. "onAdLoaded" or "onAdFailedToLoad 3 null". */
    public List<String> getEvents() { return events; }

    public boolean isWaitForPayments() { return waitForPayments; }

    public void setWaitForPayments(boolean value) { waitForPayments = value; }

    public boolean getShowWithoutNetwork() { return showWithoutNetwork; }

    public void setShowWithoutNetwork(boolean value) { showWithoutNetwork = value; }

    public Activity findActivity() {
        return getContextService().getActivity();
    }

    public abstract void requestAd();

    public void showAd(Activity activity) {}

    public void disposeAd() {
        status = STATUS_NONE;
    }

    public boolean isAdCached() {
        return status == STATUS_LOADED;
    }

    public void requestMainThread() {
        CASHandler.main(0, () -> {
            try {
                onRequestMainThread();
            } catch (Throwable e) {
                onAdFailedToLoad(e.toString(), 0);
            }
        });
    }

    public void onRequestMainThread() {}

    public void destroyMainThread(Object target) {
        if (target != null) CASHandler.main(0, () -> onDestroyMainThread(target));
    }

    public void onDestroyMainThread(Object target) {}

    public void logAnalytics(String name, Bundle bundle) {
        CASAnalytics.getInstance().logEvent(name, bundle);
    }

    protected void record(String event) {
        events.add(event);
        Log.i("CAS", getNetwork() + " [" + placementId + "] " + event);
    }

    public void onAdLoaded() {
        status = STATUS_LOADED;
        lastError = null;
        record("onAdLoaded");
    }

    public void onNativeAdLoaded(NativeAdContent content) {
        record("onNativeAdLoaded");
    }

    public void onAdFailedToLoad(int code) {
        onAdFailedToLoad(null, code, -1);
    }

    public void onAdFailedToLoad(String message, int code) {
        onAdFailedToLoad(message, code, -1);
    }

    /** A delay of -1 leaves the retry delay to the host. */
    public void onAdFailedToLoad(String message, int code, int delay) {
        status = STATUS_FAILED;
        lastError = message;
        record("onAdFailedToLoad " + code + " " + message + (delay < 0 ? "" : " " + delay));
    }

    public void onAdShown() {
        status = STATUS_SHOWN;
        record("onAdShown");
    }

    public void onAdFailedToShow(Throwable error) {
        status = STATUS_FAILED;
        lastError = String.valueOf(error.getMessage());
        record("onAdFailedToShow " + error.getMessage());
    }

    public void onAdNotReadyToShow() {
        record("onAdNotReadyToShow");
    }

    public void onAdClicked() {
        record("onAdClicked");
    }

    public void onAdCompleted() {
        record("onAdCompleted");
    }

    public void onAdClosed() {
        status = STATUS_CLOSED;
        record("onAdClosed");
    }

    public void onAdRevenuePaid() {
        record("onAdRevenuePaid");
    }

    /** Precision 1 is precise, 0 estimated. */
    public void onAdRevenuePaid(double value, int precision) {
        record("onAdRevenuePaid " + value + " " + precision);
    }
}
