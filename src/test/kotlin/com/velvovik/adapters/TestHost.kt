package com.velvovik.adapters

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationUnit
import com.velvovik.mediation.bidding.BiddingUnit
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** An Activity set as the host's context, as the mediation SDK does before creating agents. */
fun hostActivity(): Activity {
    // setup() takes the activity through create, start and resume, so it can hold views and start
    // activities.
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    ContextService.getShared().setActivity(activity)
    return activity
}

/** Runs what the SDK stand-ins and agents posted to the main looper, delayed posts too. */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

/** Puts the banner's view in the activity's window, as the host's banner container does. */
fun attachToWindow(activity: Activity, view: View?) {
    val container = FrameLayout(activity)
    activity.setContentView(container)
    container.addView(view)
}

/** Runs the main looper until the bid has won or failed; its answer comes from an IO thread. */
fun waitForBid(unit: BiddingUnit) {
    // Waits at most 100 × 20 ms, about 2 s. It returns quietly if the bid never finishes, leaving
    // the caller's asserts to fail.
    for (i in 1..100) if (!unit.isFinished) Thread.sleep(20).also { idle() }
}

/** Requests the agent's ad and shows it, letting the SDK stand-in answer after each step. */
fun loadAndShow(agent: MediationAgent, activity: Activity) {
    agent.requestAd()
    // The load callback must arrive before showAd, or the show reports not ready.
    idle()
    agent.showAd(activity)
    idle()
}

/** Puts the host's shared privacy settings back to their defaults, so no test leaves its own behind. */
fun resetPrivacy() = MediationUnit.privacy.run {
    // appliesGDPR goes back to false; every other setting goes back to null.
    consentGDPR = null
    appliesGDPR = false
    outSaleCCPA = null
    appliesCOPPA = null
    usPrivacy = null
}
