package com.velvovik.adapters.kidoz

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.velvovik.mediation.MediationAgent

/**
 * Watches the activity a Kidoz ad was loaded in. The ad belongs to that activity, so once it is
 * destroyed the loaded ad can no longer be shown and the agent is told that the ad expired.
 */
internal class KidozTracker(
    private val agent: MediationAgent,
    private val activity: Activity
) : Application.ActivityLifecycleCallbacks {

    fun start() {
        // Registered on the Application, so callbacks arrive for every Activity, not just this
        // one.
        activity.application.registerActivityLifecycleCallbacks(this)
    }

    fun stop() {
        activity.application.unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // This is an identity check, so only the exact Activity the ad was loaded in counts.
        if (activity === this.activity) {
            // Unregistering first means expiry is reported at most once for this Activity.
            stop()
            // Code 1001 is the same expiry code the Vungle mapping uses.
            agent.onAdFailedToLoad("Ad expired", 1001, 0)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
