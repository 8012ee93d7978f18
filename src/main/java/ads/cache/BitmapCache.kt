/*
 * Image storage for Icon and Promo entries that keeps the decoded bitmap behind a soft reference,
 * so the garbage collector may reclaim it and getContent then decodes it again from the cached
 * file.
 */
package ads.cache

import android.graphics.BitmapFactory
import android.util.Log
import java.io.FileInputStream
import java.lang.ref.SoftReference

internal class BitmapCache : FileCache() {
    private var bitmapRef: SoftReference<Any?>? = null

    /**
     * Decodes the downloaded bytes only when the entry finished as ready, then lets FileCache
     * clear its loader.
     */
    override fun onLoaded(target: CacheEntry, content: ByteArray?) {
        if (target.isReady && content != null) {
            try {
                val bmp = BitmapFactory.decodeByteArray(content, 0, content.size)
                if (bmp != null) {
                    bitmapRef = SoftReference(bmp)
                }
            } catch (e: Throwable) {
                Log.e(SdkConfig.SDK_TAG, "Catched Create ${target.typeName} bitmap", e)
            }
        }

        super.onLoaded(target, content)
    }

    override fun getContent(target: CacheEntry, logger: CacheLogger): Any? {
        // Falls back to the file only when no bitmap is held or it was reclaimed; returns null if
        // the file is missing or cannot be decoded.
        var bitmap = bitmapRef?.get()
        if (bitmap == null) {
            val file = resolveFile(target)
            if (file != null && file.exists()) {
                val path = file.absolutePath
                try {
                    val opts = BitmapFactory.Options()
                    FileInputStream(file).use { stream ->
                        bitmap = BitmapFactory.decodeStream(stream, null, opts)
                        if (bitmap == null) {
                            logger.warn("${target.typeName} Bitmap load in memory failed $path")
                        } else {
                            logger.info("${target.typeName} Bitmap load in memory successes $path")

                            bitmapRef = SoftReference(bitmap)
                        }
                    }
                } catch (e: Throwable) {
                    Log.e(SdkConfig.SDK_TAG, "Catched Create ${target.typeName} bitmap $path", e)
                }
            }
        }
        return bitmap
    }

    override fun delete(target: CacheEntry) {
        // Drops the bitmap before the file so a deleted asset is not served from memory.
        bitmapRef = null
        super.delete(target)
    }

}
