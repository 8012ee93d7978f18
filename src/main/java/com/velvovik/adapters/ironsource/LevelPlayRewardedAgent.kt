package com.velvovik.adapters.ironsource

import android.app.Activity
import com.ironsource.environment.ContextProvider
import com.ironsource.mediationsdk.IronSource

/**
 * LevelPlay rewarded video; the placement id is the IronSource placement name shown.
 */
class LevelPlayRewardedAgent(id: String) : LevelPlayAgent(id) {

    override fun requestAd() {
        // The manual listener means a video loads only when loadRewardedVideo is called.
        IronSource.setLevelPlayRewardedVideoManualListener(this)
        IronSource.loadRewardedVideo()
    }

    override fun showAd(activity: Activity) {
        if (IronSource.isRewardedVideoAvailable()) {
            // The SDK shows the ad over the Activity passed here.
            ContextProvider.getInstance().updateActivity(activity)
            // Revenue listening starts at show and stops on close or show failure.
            IronSource.addImpressionDataListener(this)
            IronSource.showRewardedVideo(placementId)
        } else {
            // When the ad is not ready, no impression listener is added.
            onAdNotReadyToShow()
        }
    }
}
