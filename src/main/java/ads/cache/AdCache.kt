/*
 * Holds one promo campaign's cached assets as entries keyed by type and decides whether the
 * campaign can be shown. applyKit copies campaign fields and periodically resets entry states and
 * impression caps, and canInstall validates entries against a requested bitmask of types. Entries
 * lose their back-reference when deserialized, so each method sets it again before an entry
 * validates, loads or deletes, because the entry needs it to locate its file.
 */
package ads.cache

import android.util.Log
import com.velvovik.adapters.promo.TargetAdKit

internal class AdCache : TargetAdKit {
    /**
     * Set by init and cleared by applyKit, so applyKit copies kit fields only once per instance.
     */
    @Transient
    var initialized = false

    /**
     * Minutes since the epoch of the last periodic reset; 0 forces a reset on the next applyKit.
     */
    private var lastReset: Long = 0

    var age = 0

    private val entries = ArrayList<CacheEntry>()

    var impressions: ShortArray = ShortArray(3) { Short.MIN_VALUE }

    constructor(kit: TargetAdKit) : this(kit.alias, kit.suffix) {
        applyKit(kit)
    }

    init {
        initialized = true
    }

    constructor(alias: String = "", suffix: String = "") : super(alias, suffix)

    fun findEntry(type: Int): CacheEntry? {
        return entries.find { it.type == type }
    }

    fun getEntries() = entries

    /**
     * Returns the existing entry or appends a new one, then rebinds and validates it so its state
     * matches the file on disk.
     */
    fun getOrCreateEntry(type: Int): CacheEntry {
        return (findEntry(type) ?: CacheEntry().also {
            it.type = type
            entries.add(it)
        }).also {
            it.setCache(this)
            it.validate()
        }
    }

    /**
     * Validating first turns a ready entry whose file vanished back to not ready; false when no
     * entry has this type.
     */
    fun isEntryReady(type: Int): Boolean {
        return findEntry(type)?.run {
            setCache(this@AdCache)
            validate()
            isReady
        } ?: false
    }

    /**
     * Removes every entry after deleting the file of each entry whose state is not 0.
     */
    fun clear() {
        if (SdkConfig.isDebugEnabled) {
            Log.d(SdkConfig.SDK_TAG, "Too old cache deleted: $alias$suffix with age $age")
        }
        icon = null
        title = null
        promo = null
        video = null
        playable = null
        langs = null
        banner_url = null
        inter_url = null
        reward_url = null
        entries.forEach {
            // The back-reference is lost on deserialization and locates the file to delete.
            it.setCache(this)
            if (it.state != 0) {
                it.delete()
                it.state = 0
            }
        }
        entries.clear()
    }

    /**
     * With no entries an Icon entry (type 1) is added first so the code is still recorded, for
     * example -2 for isInstalled.
     */
    fun resetWithState(code: Int) {
        if (SdkConfig.isDebugEnabled) {
            Log.d(SdkConfig.SDK_TAG, "Cache deleted and set code $code for $alias$suffix")
        }
        if (entries.isEmpty()) {
            entries.add(CacheEntry().apply {
                type = 1
            })
        }
        entries.forEach {
            it.setCache(this)
            if (it.state != code) {
                it.delete()
                it.state = code
            }
        }
    }

    /**
     * Changes states without deleting any file.
     */
    fun setState(state: Int) {
        if (SdkConfig.isDebugEnabled) {
            Log.d(SdkConfig.SDK_TAG, "Cache state set to code $state for $alias$suffix")
        }
        entries.forEach {
            it.state = state
            it.setCache(this)
        }
    }

    /**
     * Reads only the first entry; false with no entries.
     */
    val isInstalled: Boolean
        get() = entries.firstOrNull()?.state == -2

    /**
     * withFlow is a bitmask of entry types (1 Icon, 2 Promo, 4 Video, 8 Playable); a failing
     * entry's type is removed from it. Example: flow 7 with Video returning Invalid leaves 3,
     * giving code 1 and this cache; if only 1 remains the result is code 3 with the collected
     * errors.
     */
    fun canInstall(withFlow: Int, shouldReady: Boolean): AdResult {
        var selectedFlow = withFlow

        if (screen != 0) {
            // Video and playable content depend on the screen
            if (SdkConfig.hasFlag(selectedFlow, 4)
                || SdkConfig.hasFlag(selectedFlow, 8)
            ) {
                if (!ScreenPolicy.isValidRules(screen)) {
                    return AdResult(null, 6, "Device type not supported")
                }
                if (!ScreenPolicy.matchesOrientation(screen)) {
                    return AdResult(null, 3, "Orientation not supported")
                }
            }
        }
        var cacheErrors = " "
        entries.forEach {
            it.setCache(this)
            // An installed entry blocks the campaign even when its type is outside the flow.
            if (it.state == -2) {
                return AdResult(null, 6, "Already installed")
            }
            if ((it.type and selectedFlow) == it.type) {
                val error = it.validate()
                if (error.isNullOrEmpty()) {
                    // With shouldReady the first valid entry that is not ready ends the check with
                    // code 3.
                    if (shouldReady && !it.isReady) {
                        return AdResult(
                            null,
                            3,
                            it.typeName + " Not ready"
                        )
                    }
                } else {
                    cacheErrors = cacheErrors + it.typeName + " " + error + "|"
                    selectedFlow = selectedFlow and it.type.inv()
                }
            }
        }

        // Something beyond the icon is still available
        if (selectedFlow != 0 && selectedFlow != 1) {
            return AdResult(this, 1, "")
        }
        if (SdkConfig.isDebugEnabled) {
            Log.d(SdkConfig.SDK_TAG, "Invalid cache for $alias$suffix")
        }
        return AdResult(null, 3, cacheErrors)
    }

    /**
     * Besides copying fields, resets on the first call or once more than delay minutes have
     * passed. Example: lastReset 1000, delay 60, now 1061 resets; a negative delay never resets
     * again.
     */
    fun applyKit(kit: TargetAdKit) {
        if (!initialized) {
            return
        }
        initialized = false
        icon = kit.icon
        title = kit.title
        promo = kit.promo
        video = kit.video
        playable = kit.playable
        delay = kit.delay
        hits = kit.hits
        langs = kit.langs
        banner_url = kit.banner_url
        inter_url = kit.inter_url
        reward_url = kit.reward_url
        screen = kit.screen
        age = 0

        val now = System.currentTimeMillis() / (1000 * 60) // Set time in minutes
        if (lastReset == 0L || delay >= 0 && lastReset + delay < now) {
            lastReset = now
            if (!isInstalled) {
                setState(0)
            }
            impressions.fill(Short.MIN_VALUE)
            if (SdkConfig.isDebugEnabled) {
                Log.d(SdkConfig.SDK_TAG, "Reset impression cap for $alias$suffix")
            }
        }
    }

    /**
     * The entry registers the listener and downloads only if its state allows.
     */
    fun addObserver(type: Int, listener: CacheEventListener) {
        getOrCreateEntry(type).load(listener)
    }

    fun removeObserver(type: Int, listener: CacheEventListener) {
        findEntry(type)?.observers?.remove(listener)
    }

    fun removeAllObservers(listener: CacheEventListener) {
        entries.forEach {
            it.observers?.remove(listener)
        }
    }

    /**
     * True also when there are no entries.
     */
    fun hasNoObservers(): Boolean {
        return entries.all {
            it.observers?.root == null
        }
    }
}
