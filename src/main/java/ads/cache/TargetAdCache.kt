/*
 * Holds the AdCache apps registered from promo kits, picks which app may be shown for a kit and ad
 * type, and prunes cached entries after impressions. registerKit adds or refreshes an app and
 * seeds its per-type impression counter, where a negative value blocks that type. getApp either
 * matches one alias and suffix or, for the wildcard alias, rotates through the list with a
 * separate last-pick index for banners and for all other types. onImpression moves the shown app
 * to the end of the list, which reorders both rotation and pruning, and saveToDisk serializes a
 * copy of the list to the app cache directory.
 */
package ads.cache

import android.util.Log
import com.velvovik.adapters.promo.TargetAdKit
import com.cleversolutions.ads.AdType
import java.io.File
import java.io.FileOutputStream
import java.io.ObjectOutputStream

internal class TargetAdCache {

    /**
     * List order is significant: rotation indexes into it and onImpression reorders it.
     */
    var apps = ArrayList<AdCache>()
    /**
     * -1 makes the first rotation start at index 0.
     */
    private var lastOtherIndex = -1
    private var lastBannerIndex = -1

    private fun findApp(kit: TargetAdKit): AdCache? {
        for (app in apps) {
            if (app.suffix == kit.suffix
                && app.alias == kit.alias) {
                return app
            }
        }
        return null
    }

    /**
     * Apps are rotated round-robin: the first eligible app at or after beginIndex is taken, or
     * else the first eligible app before it. For example, with 4 apps and lastBannerIndex 2, the
     * search begins at 3; if only index 1 is eligible, 1 is chosen. If the readyOnly pass finds
     * nothing, the search repeats with readyOnly false. That second pass returns the last
     * canInstall rejection, or code 7 when no app reached canInstall.
     */
    private fun getNextReadyApp(type: AdType,
                                target: Int,
                                logger: CacheLogger,
                                readyOnly: Boolean): AdResult {
        if (apps.isEmpty()) return AdResult(null,
            3, "Cache is empty")
        // The modulo wraps the search back to index 0 after the last app.
        val beginIndex = ((
            if (type == AdType.Banner) {
                lastBannerIndex
            } else {
                lastOtherIndex
            }
            ) + 1) % apps.size
        logger.debug("GetNextReadyApp: beginIndex " +
            "$beginIndex, type ${type.name}, readyOnly $readyOnly")
        var selectedApp: AdCache? = null
        var selectedIndex = 0
        var error: AdResult? = null
        for ((index, app) in apps.withIndex()) {
            // Apps older than 3 or with a negative impression counter for this format (unset, or
            // the cap reached) are never chosen.
            if (app.age > 3
                || app.impressions[type.ordinal] < 0) {
                continue
            }
            error = app.canInstall(target, readyOnly)
            // A rejection is remembered in error, so the last one seen can be returned when
            // nothing is selected.
            if (error.app == null) continue
            if (index >= beginIndex) {
                selectedApp = app
                selectedIndex = index
                break
            } else if (selectedApp == null) {
                selectedApp = app
                selectedIndex = index
            }
        }

        selectedApp?.let {
            logger.debug("GetNextReadyApp: selected " +
                "index $selectedIndex is ${it.alias}${it.suffix}")
            if (type == AdType.Banner) lastBannerIndex = selectedIndex
            else lastOtherIndex = selectedIndex
            return AdResult(it, 1, "")
        }

        if (readyOnly) return getNextReadyApp(type, target, logger, false)
        if (error != null) return error
        return AdResult(null,
            7, "Nothing to show")
    }

    fun getApp(kit: TargetAdKit,
               type: AdType,
               content: Int,
               logger: CacheLogger): AdResult {
        // Code 6 with its own message covers both an empty alias and an unknown app.
        if (kit.alias.isEmpty()) return AdResult(null,
            6, "Empty alias")
        if (kit.alias == TargetAdKit.any_alias) {
            logger.debug("Find next valid app")
            return getNextReadyApp(type, content, logger, true)
        }
        logger.debug("Find valid cache app ${kit.alias}${kit.suffix}")
        // Unlike the wildcard path, age is not checked here, and canInstall is always called with
        // readyOnly false.
        for (app in apps) {
            if (app.suffix == kit.suffix && app.alias == kit.alias) {
                if (app.impressions[type.ordinal] < 0) {
                    return AdResult(null,
                        1004, "Impression cap")
                }
                return app.canInstall(content, false)
            }
        }
        return AdResult(null,
            6, "Not initialized app")
    }

    /**
     * The app moves to the end only if it was in the list. The pass below then visits apps from
     * most recently shown to oldest, limited to those whose Interstitial and Rewarded counters are
     * both negative.
     */
    fun onImpression(impressionApp: AdCache) {
        if (apps.remove(impressionApp)) {
            apps.add(impressionApp)
        }
        // Counts are per entry type and run across all visited apps, so the third ready entry of a
        // type, and every later one, can be deleted. For example, if three such apps each hold one
        // ready type-4 entry, the one earliest in the list is deleted.
        var countType1 = 0
        var countType2 = 0
        var countType4 = 0
        var countType8 = 0

        val size = apps.size
        var appIndex = size - 1
        while (appIndex >= 0) {
            val app = apps[appIndex]
            if (app.impressions[AdType.Interstitial.ordinal] < 0
                && app.impressions[AdType.Rewarded.ordinal] < 0) {
                for (cache in app.getEntries()) {
                    if (cache.isReady) {
                        val count = when (cache.type) {
                            // Types 1 and 2 always add to the count, but their entries can only be
                            // deleted when the app's Banner counter is also negative; otherwise 0
                            // is returned.
                            1 -> {
                                countType1++
                                if (app.impressions[AdType.Banner.ordinal] < 0) countType1 else 0
                            }
                            2 -> {
                                countType2++
                                if (app.impressions[AdType.Banner.ordinal] < 0) countType2 else 0
                            }
                            4 -> ++countType4
                            8 -> ++countType8
                            else -> 0
                        }
                        // Entries of an app that still has observers are kept even past the limit,
                        // but they still count toward it.
                        if (count > 2 && app.hasNoObservers()) {
                            cache.delete()
                        }
                    }
                }
            }
            appIndex--
        }
    }

    fun registerKit(kit: TargetAdKit, type: AdType) {
        // The wildcard alias is only a lookup request, so no app is created for it.
        if (kit.alias.isEmpty() || kit.alias == TargetAdKit.any_alias) return

        var app = findApp(kit)
        if (app == null) {
            app = AdCache(kit)
            apps.add(app)
            // An app that is already installed is kept in the list but reset to state -2. It
            // returns before the counter is seeded, so its counters stay as the new AdCache set
            // them.
            if (SdkConfig.isAppInstalled(kit.alias)) {
                app.resetWithState(-2)
                val message = "App already installed and skipped: ${kit.alias}"
                if (SdkConfig.isDebugEnabled) {
                    Log.d(SdkConfig.SDK_TAG, message)
                }
                return
            }
        } else {
            app.applyKit(kit)
        }

        val index = type.ordinal
        // Short.MIN_VALUE marks an unset counter, so only the first registration per type seeds
        // it. With hits 3 it becomes 2; with hits 0 it becomes -1, which blocks the type at once.
        if (app.impressions[index] == Short.MIN_VALUE) {
            app.impressions[index] = (kit.hits - 1).toShort()
        }
    }

    fun saveToDisk() {
        try {
            // Writing a copy means later changes to apps do not affect the list being serialized.
            val content = ArrayList(apps)
            val contextService = SdkConfig.contextService
            val context = contextService?.contextOrNull
            // With no context, the !! throws and the catch only logs, so nothing is saved and the
            // caller sees no error. Each element must be Serializable, or writeObject fails and
            // that failure is logged the same way.
            val metaFile = File(context?.cacheDir!!, "TargetAdCacheMeta")
            ObjectOutputStream(FileOutputStream(metaFile)).use { it.writeObject(content) }
            if (SdkConfig.isDebugEnabled) {
                Log.d(SdkConfig.SDK_TAG, "Content saved to disk")
            }
        } catch (e: Throwable) {
            Log.e(SdkConfig.SDK_TAG, "Catched save data to disk", e)
        }
    }
}
