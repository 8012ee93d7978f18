/*
 * One typed asset of a campaign; type and state are serialized, while the storage strategy, owning
 * AdCache and observers are transient and rebuilt or rebound after reading. Work goes to a
 * CacheStrategy chosen by type: load registers a listener and may start a download, and finish
 * records the outcome, lets the strategy react and notifies every observer. MetaStore reads the
 * side file that marks a download complete.
 */
package ads.cache

import android.util.Log
import com.velvovik.sdk.base.CASEvent
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

internal class CacheEntry : Serializable {

    var type = 0

    /**
     * States used here: 0 not loaded, 1 ready, 2 no network, 5 throttled, -1 invalid, -2
     * installed.
     */
    var state = 0

    @Transient
    private var storage: CacheStrategy? = null

    @Transient
    private var cache: AdCache? = null

    @Transient
    var observers: CASEvent<CacheEventListener>? = null
        private set

    val file: File?
        get() = resolveStorage().resolveFile(this)

    val typeName: String
        get() = when (type) {
            1 -> "Icon"
            2 -> "Promo"
            4 -> "Video"
            8 -> "Playable"
            else -> type.toString()
        }

    val isReady: Boolean
        get() = state == 1

    fun getContent(logger: CacheLogger): Any? {
        return resolveStorage().getContent(this, logger)
    }

    fun delete() {
        resolveStorage().delete(this)
    }

    /**
     * Created lazily, so each entry owns its strategy instance; types 1 and 2 decode bitmaps, 8
     * uses UnsupportedHandler, others use plain files.
     */
    private fun resolveStorage(): CacheStrategy {
        var storage = storage
        if (storage == null) {
            storage = when (type) {
                1, 2 -> BitmapCache()
                8 -> UnsupportedHandler()
                else -> FileCache()
            }
            this.storage = storage
        }
        return storage
    }

    fun finish(code: Int, message: String?, content: ByteArray?) {
        // State is set before onLoaded so BitmapCache sees whether the entry is ready.
        state = code
        resolveStorage().onLoaded(this, content)
        var node = observers?.root
        while (node != null) {
            // next is read before the callback so a listener removing itself does not stop the
            // walk; a throwing listener is logged and the rest still run.
            val next = node.next
            try {
                node.value.onCacheEvent(this, message)
            } catch (e: Throwable) {
                Log.e("CAS", "From event", e)
            }
            node = next
        }
        SdkConfig.analytics().flush()
    }

    fun setCache(cache: AdCache) {
        this.cache = cache
    }

    fun getCache() = cache

    fun load(listener: CacheEventListener) {
        observers?.add(listener)
            ?: CASEvent<CacheEventListener>().let { newEvent ->
                newEvent.add(listener)
                observers = newEvent
            }

        // Only not loaded, no network and throttled entries retry; other states answer the
        // listener at once with a null message.
        if (state == 0 || state == 2 || state == 5) {
            listener.info("Begin load cache $typeName with state $state")
            resolveStorage().load(this, listener)
        } else {
            listener.info("No need to load Cache $typeName with state $state")

            listener.onCacheEvent(this, null)
        }
    }

    override fun toString(): String {
        return "$typeName:$state"
    }

    fun validate(): String? {
        return resolveStorage().validate(this)
    }

    companion object MetaStore {
        /**
         * Returns an empty map when the file is missing or unreadable.
         */
        fun readMeta(metaFile: File): HashMap<String, String?> {
            try {
                if (!metaFile.exists()) {
                    return HashMap()
                }
                FileInputStream(metaFile).use {
                    return ObjectInputStream(it).readObject() as HashMap<String, String?>
                }
            } catch (e: Throwable) {
                Log.e(SdkConfig.SDK_TAG, "Catched Read Meta file cache", e)
            }
            return HashMap()
        }

        fun writeMeta(metaFile: File, data: HashMap<String, String?>) {
            if (data.isEmpty()) {
                return
            }
            try {
                ObjectOutputStream(FileOutputStream(metaFile)).use {
                    it.writeObject(data)
                }
            } catch (e: Throwable) {
                Log.e(SdkConfig.SDK_TAG, "Catched Write Meta file cache", e)
            }
        }

        /**
         * Complete only if the file is non-empty and its .casMeta side file maps Complete to 1; a
         * missing or empty file also deletes the stale side file.
         */
        fun isComplete(cacheFile: File): Boolean {
            try {
                val metaFile = File(cacheFile.path + ".casMeta")
                if (!cacheFile.exists() || cacheFile.length() <= 0) {
                    if (metaFile.exists()) {
                        metaFile.delete()
                    }
                    return false
                }
                val meta = readMeta(metaFile)
                return meta["Complete"] == "1"
            } catch (e: Throwable) {
                Log.e(SdkConfig.SDK_TAG, "Catched ", e)
            }
            return false
        }
    }
}
