// Stand-in for the DT Exchange (Fyber) SDK's ad spot (an ad service, not rebuilt): a request
// answers on the main looper, failing while the SDK is not initialized; the loaded creative is
// named by the spot id or bid token.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

public class InneractiveAdSpot {
    private InneractiveUnitController unitController;
    private RequestListener listener;
    private boolean ready;
    String creativeId;

    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode error);
    }

    public void addUnitController(InneractiveUnitController controller) {
        unitController = controller;
        controller.spot = this;
    }

    public void setRequestListener(RequestListener listener) { this.listener = listener; }

    public void requestAd(InneractiveAdRequest request) { load("dt-" + request.spotId); }

    public void loadAd(String bidToken) { load("dt-" + bidToken); }

    /**
     * Succeeds whenever the SDK is initialized here, while the real SDK can also answer no fill.
     */
    private void load(String creative) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (!InneractiveAdManager.wasInitialized()) {
                listener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.SDK_NOT_INITIALIZED);
                return;
            }
            creativeId = creative;
            ready = true;
            listener.onInneractiveSuccessfulAdRequest(this);
        });
    }

    public boolean isReady() { return ready; }

    public InneractiveUnitController getSelectedUnitController() { return ready ? unitController : null; }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
