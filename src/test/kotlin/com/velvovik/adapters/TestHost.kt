package com.velvovik.adapters

import android.app.Activity
import android.os.Looper
import com.velvovik.mediation.ContextService
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** An Activity set as the host's context, as the mediation SDK does before creating agents. */
fun hostActivity(): Activity {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    ContextService.getShared().setActivity(activity)
    return activity
}

/** Runs what the SDK stand-ins and agents posted to the main looper, delayed posts too. */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
