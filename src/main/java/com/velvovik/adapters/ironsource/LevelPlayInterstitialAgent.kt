package com.velvovik.adapters.ironsource

import android.app.Activity
import com.ironsource.environment.ContextProvider
import com.ironsource.mediationsdk.IronSource

/**
 * LevelPlay interstitial; the placement id is the IronSource placement name shown.
 */
class LevelPlayInterstitialAgent(id: String) : LevelPlayAgent(id) {

    override fun requestAd() {
        // The listener is set again before every load.
        IronSource.setLevelPlayInterstitialListener(this)
        IronSource.loadInterstitial()
    }

    override fun showAd(activity: Activity) {
        if (IronSource.isInterstitialReady()) {
            // The SDK shows the ad over the Activity passed here.
            ContextProvider.getInstance().updateActivity(activity)
            // Revenue listening starts at show and stops on close or show failure.
            IronSource.addImpressionDataListener(this)
            IronSource.showInterstitial(placementId)
        } else {
            // When the ad is not ready, no impression listener is added.
            onAdNotReadyToShow()
        }
    }
}
