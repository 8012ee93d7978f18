/*
 * Drives banner content loading from a shared ad cache. start picks a cache app for a kit and
 * registers this loader as an observer on that app's icon or promo entry. onCacheEvent turns the
 * cache's state changes into adapter callbacks. When no content can be delivered, postRun
 * schedules run through CASHandler, and run asks the cache for another app. The cycle ends with a
 * failure once the cache hands back the first app that was tried.
 */
package com.velvovik.adapters.promo

import ads.cache.AdCache
import ads.cache.CacheEntry
import ads.cache.CacheEventListener
import ads.cache.ScreenPolicy
import ads.cache.SdkConfig
import android.graphics.Bitmap
import android.util.Log
import com.velvovik.sdk.base.CASHandler
import com.cleversolutions.ads.AdType

internal class BannerLoader(private val adapter: BannerAdapter) : Runnable, CacheEventListener {

    /**
     * The app currently observed. A failed load keeps it, so run can retry with it when not in any
     * mode.
     */
    var cacheApp: AdCache? = null
        private set
    /**
     * First app handed out since start. When the cache returns it again, the candidates have been
     * cycled through, so loadKit reports failure instead of observing it again.
     */
    private var lastApp: AdCache? = null
    /**
     * Captured on every loadKit so that run knows whether to ask for any app or to retry the
     * current one.
     */
    private var anyMode: Boolean = false

    fun detach() {
        cacheApp?.removeAllObservers(this)
    }

    fun start(kit: TargetAdKit) {
        // Resetting lastApp begins a new cycle. Without this, a second start would stop at the
        // previous cycle's first app.
        lastApp = null
        loadKit(kit)
    }

    private fun loadKit(kit: TargetAdKit) {
        anyMode = kit.isAny()

        val slot = SdkConfig.cache.getApp(kit, AdType.Banner, 3, this)
        val oldCacheApp = cacheApp
        val newCacheApp = slot.app

        if (newCacheApp != null) {
            cacheApp = newCacheApp
            // Only a different old app is detached, so observers on an app the cache returns again
            // stay in place.
            if (oldCacheApp != null && newCacheApp != oldCacheApp) {
                oldCacheApp.removeAllObservers(this)
            }

            // Example: the cache returns A, then B, then A. A is stored in lastApp and observed, B
            // is observed next, and the second A falls through to the failure branch.
            if (newCacheApp != lastApp) {
                if (lastApp == null) {
                    lastApp = newCacheApp
                }
                // Content 1 is the icon, 2 is the promo image
                val contentId = if (ScreenPolicy.run { newCacheApp.isApplicationAd() }) {
                    1
                } else {
                    2
                }
                try {
                    newCacheApp.addObserver(contentId, this)
                } catch (e: Throwable) {
                    // Undoes the partial registration before reporting failure with code 0.
                    newCacheApp.removeObserver(contentId, this)
                    Log.e(SdkConfig.SDK_TAG, "Catched ", e)
                    adapter.onAdFailed(0, e.localizedMessage ?: e.javaClass.simpleName)
                }
                return
            }
        }

        // Cache error code 1 is reported to the adapter as 3. Other codes and messages pass
        // through unchanged.
        if (slot.errorCode == 1) {
            adapter.onAdFailed(3, null)
        } else {
            adapter.onAdFailed(slot.errorCode, slot.message)
        }
    }

    override fun onCacheEvent(entry: CacheEntry, message: String?) {
        val app = cacheApp
        if (app == null) {
            adapter.warning("Cache state change received but cache app is NULL.")
            return
        }
        // States 2 and 0 end the load. Observers are dropped and the adapter gets code 2 or 4,
        // with the entry type name and the message.
        if (entry.state == 2) {
            app.removeAllObservers(this)
            adapter.onAdFailed(2, "${entry.typeName} $message")
            return
        }
        if (entry.state == 0) {
            app.removeAllObservers(this)
            adapter.onAdFailed(4, "${entry.typeName} $message")
            return
        }

        // For application ads the icon entry (type 1) arrives first and chains to observing the
        // promo entry (type 2). Other ads observe type 2 directly.
        if (entry.type == 1) {
            app.addObserver(2, this)
            return
        }
        if (entry.type == 2) {
            val iconEntry = app.getOrCreateEntry(1)
            val icon = if (iconEntry.isReady) iconEntry.getContent(this) as? Bitmap
            else {
                val alias = app.alias + app.suffix
                logError("Banner Icon cache not found or not Ready for: $alias")
                null
            }

            val promo = if (entry.isReady) entry.getContent(this) as? Bitmap
            else {
                val alias = app.alias + app.suffix
                logError("Banner Promo loaded code: ${entry.state} alias $alias $message")
                null
            }
            // One bitmap is enough to report content, so either icon or promo may be null. If both
            // are missing, or onContentLoaded throws, postRun moves on to the next app.
            if (icon != null || promo != null) {
                try {
                    adapter.onContentLoaded(app.realTitle, icon, promo)
                    return
                } catch (e: Throwable) {
                    Log.e(SdkConfig.SDK_TAG, "Catched ", e)
                }
            }

            postRun()
            return
        }
    }

    /**
     * In any mode this asks for another any app. Otherwise it reloads the current app, and
     * loadKit's cycle check ends the loop once the cache repeats itself.
     */
    override fun run() {
        logError("Banner content request next. Is Any $anyMode")
        if (anyMode) {
            loadKit(TargetAdKit.getAny())
        } else {
            val app = cacheApp
            if (app != null) {
                loadKit(app)
            } else {
                cacheApp?.removeAllObservers(this)
                adapter.onAdFailed(3, null)
            }
        }
    }

    /**
     * Defers run through CASHandler rather than calling it inside the cache callback.
     */
    private fun postRun() {
        CASHandler.post(this)
    }

    /**
     * Routes cache logging to the adapter: info goes out as a warning, and errors go through log
     * with the flag set.
     */
    override fun logInfo(message: String) {
        adapter.warning(message)
    }

    override fun logError(message: String) {
        adapter.log(message, true)
    }
}
