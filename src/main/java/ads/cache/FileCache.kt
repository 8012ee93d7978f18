/*
 * File-backed storage for one entry: it names the file from the owning cache, downloads the asset
 * on a background task and checks completion through the side meta file. load and validate share
 * the current DownloadTask, so a running download is not restarted and its entry's state is not
 * rewritten meanwhile, and onLoaded clears the task when the entry finishes.
 */
package ads.cache

import android.util.Log
import com.velvovik.adapters.promo.TargetAdKit
import com.velvovik.sdk.base.CASHandler
import java.io.File

internal open class FileCache : CacheStrategy {

    private var loader: DownloadTask? = null
    /**
     * Earliest time in milliseconds at which load may start another request.
     */
    private var nextRequestTime: Long = 0L

    /**
     * Only types 1, 2 and 4 have files; others give null with state unchanged. Names are alias,
     * suffix and extension under cacheDir/targetadcache with suffix +0 omitted, so alias a and
     * suffix +0 for an icon give a.icon. Without an owning cache or on an error the entry becomes
     * -1.
     */
    override fun resolveFile(target: CacheEntry): File? {
        val extension = when (target.type) {
            1 -> ".icon"
            2 -> ".texture"
            4 -> ".mp4"
            else -> return null
        }
        target.getCache()?.also { cache ->
            try {
                val rootFolder = SdkConfig.contextService?.contextOrNull?.cacheDir
                val folder = File(rootFolder, "/targetadcache/")
                folder.mkdirs()

                val suffix = if (cache.suffix == "+0") "" else cache.suffix
                val fileName = "${cache.alias}$suffix$extension"

                return File(folder, fileName)
            } catch (e: SecurityException) {
                Log.e(SdkConfig.SDK_TAG, "Get path" + e.localizedMessage)
            } catch (e: Throwable) {
                Log.e(SdkConfig.SDK_TAG, "Catched ", e)
            }
        }
        target.state = -1

        return null
    }

    override fun onLoaded(target: CacheEntry, content: ByteArray?) {
        loader = null
    }

    override fun load(target: CacheEntry, logger: CacheLogger) {
        val targetFile = target.file
        if (targetFile == null) {
            target.finish(-1, "Cache path is NULL", null)
            return
        }

        if (!CASHandler.isNetworkConnected()) {
            target.finish(2, "No net", null)
            return
        }

        val currentLoader = loader
        // A running task that has not failed is left alone; the listener is already registered as
        // an observer of the entry.
        if (currentLoader != null && !currentLoader.isFailed()) {
            logger.info("Cache still loading and wait are done.")
            return
        }

        // Checked before the cache lookup but set only after it, so a missing cache does not start
        // the wait.
        val curTime = System.currentTimeMillis()
        if (nextRequestTime > curTime) {
            target.finish(5, "Request cannot be so often. Please wait.", null)
            return
        }

        val cache = target.getCache()
        if (cache == null) {
            target.finish(-1, "Cache App is NULL", null)
            return
        }

        nextRequestTime = curTime + 20 * 1000 // Minimum interval between requests: 20 seconds

        var urlLink = cache.getContent(target.type)
        // With no usable link only Promo and Video get a fallback location built from alias and
        // suffix; other types finish as -1.
        if (urlLink.isNullOrEmpty() || urlLink == TargetAdKit.default_content) {
            val fileExt = when (target.type) {
                2 -> ".jpg"
                4 -> ".mp4"
                else -> {
                    target.finish(
                        -1, "Not supported cache " + target.typeName, null
                    )
                    return
                }
            }
            val fileName = "${cache.alias}${cache.suffix}$fileExt"
            urlLink = "https://data.example/HomeVideoAd/$fileName"
        }

        if (!urlLink.startsWith("http")) {
            urlLink = "https://$urlLink"
        }

        try {
            val task = DownloadTask(urlLink, targetFile, target, logger)
            // Stored before posting so a later load or validate sees the download in progress.
            loader = task
            CASHandler.postIO(task)
        } catch (e: Throwable) {
            Log.e(SdkConfig.SDK_TAG, "Catched ", e)
            target.finish(-1, e.localizedMessage, null)
            loader = null
        }
    }

    override fun getContent(target: CacheEntry, logger: CacheLogger): Any? {
        return null
    }

    override fun validate(target: CacheEntry): String? {
        // The only error reported; canInstall then drops this type from the flow.
        if (target.state == -1) {
            return "Invalid"
        }

        val currentLoader = loader
        // The disk is checked only when no download is running: a complete file makes the entry
        // ready, and a missing one demotes a ready entry to 0.
        if (currentLoader == null || currentLoader.isFailed()) {
            val file = resolveFile(target)
            if (file == null || !CacheEntry.isComplete(file)) {
                if (target.isReady) {
                    if (SdkConfig.isDebugEnabled) {
                        Log.d(
                            SdkConfig.SDK_TAG,
                            "validContent: ${target.typeName} set Ready but file not found $file"
                        )
                    }
                    target.state = 0
                }
            } else {
                target.state = 1
            }
        }

        return null
    }

    override fun delete(target: CacheEntry) {
        try {
            val file = target.file
            if (file != null && file.exists()) {
                if (SdkConfig.isDebugEnabled) {
                    Log.d(SdkConfig.SDK_TAG, "delete cache ${target.typeName} content: $file")
                }
                file.delete()
            }
        } catch (e: Throwable) {
            Log.e(SdkConfig.SDK_TAG, "Catched delete cached ${target.typeName}", e)
        }
        // Reset to 0 even when deleting fails.
        target.state = 0
    }

}
