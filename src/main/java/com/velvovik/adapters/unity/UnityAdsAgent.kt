/*
 * Adapts Unity Ads full-screen loading and showing to the MediationAgent callbacks. requestAd
 * moves to the main thread, where a fresh UUID is stored as creativeIdentifier and passed as the
 * load objectId; showAd later passes that same identifier, so a show refers to the object that was
 * loaded. The agent is both the load and the show listener. It turns Unity load errors into
 * numeric onAdFailedToLoad codes and show events into shown, clicked, completed and closed
 * callbacks.
 */
package com.velvovik.adapters.unity

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsLoadOptions
import com.unity3d.ads.UnityAdsShowOptions
import java.util.UUID

internal class UnityAdsAgent(placementId: String) :
    MediationAgent(placementId),
    IUnityAdsLoadListener, IUnityAdsShowListener {

    override fun requestAd() {
        requestMainThread()
    }

    override fun onRequestMainThread() {
        // Each request gets a new identifier, so a showAd that follows a second request uses the
        // latest one.
        creativeIdentifier = UUID.randomUUID().toString()
        val loadOptions = UnityAdsLoadOptions()
        loadOptions.objectId = creativeIdentifier
        UnityAds.load(placementId, loadOptions, this)
    }

    override fun showAd(activity: Activity) {
        // A finishing activity is reported as a show failure and is never handed to UnityAds.show.
        if (activity.isFinishing) {
            onAdFailedToShow(Error("Target activity is finishing"))
            return
        }
        val showOptions = UnityAdsShowOptions()
        showOptions.objectId = creativeIdentifier
        UnityAds.show(activity, placementId, showOptions, this)
    }

    override fun onUnityAdsAdLoaded(placementId: String?) {
        onAdLoaded()
    }

    override fun onUnityAdsFailedToLoad(
        placementId: String?,
        error: UnityAds.UnityAdsLoadError?,
        message: String?
    ) {
        // NO_FILL and TIMEOUT report only a code, INVALID_ARGUMENT keeps Unity's message, and a
        // null or unlisted error falls to the else branch with code 0.
        when (error) {
            UnityAds.UnityAdsLoadError.NO_FILL -> onAdFailedToLoad(3)
            UnityAds.UnityAdsLoadError.INVALID_ARGUMENT -> onAdFailedToLoad(
                message,
                6
            )
            UnityAds.UnityAdsLoadError.INITIALIZE_FAILED -> onAdFailedToLoad("Not initialized", 0)
            UnityAds.UnityAdsLoadError.TIMEOUT -> onAdFailedToLoad(2)
            else -> onAdFailedToLoad(message, 0)
        }
    }

    override fun onUnityAdsShowFailure(
        placementId: String?,
        error: UnityAds.UnityAdsShowError?,
        message: String?
    ) {
        // Callbacks for another placement, or with a null error or message, are dropped without
        // any callback.
        if (placementId != this.placementId || error == null || message == null) return
        // Timeout and internal errors, and any message containing that text, also produce no
        // failure callback.
        if (error == UnityAds.UnityAdsShowError.TIMEOUT
            || error == UnityAds.UnityAdsShowError.INTERNAL_ERROR
            || message.contains("Show Invocation Timeout")
        ) {
            return
        }
        onAdFailedToShow(Exception(message))
    }

    override fun onUnityAdsShowStart(placementId: String?) {
        onAdShown()
    }

    override fun onUnityAdsShowClick(placementId: String?) {
        onAdClicked()
    }

    override fun onUnityAdsShowComplete(
        placementId: String?,
        state: UnityAds.UnityAdsShowCompletionState?
    ) {
        // onAdCompleted fires only for COMPLETED, while onAdClosed fires for every completion
        // state, including SKIPPED.
        if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) onAdCompleted()
        onAdClosed()
    }
}
