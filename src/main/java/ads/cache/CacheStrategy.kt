/*
 * Storage behaviour an entry delegates to: locating its file, downloading, holding loaded content,
 * validating state and deleting.
 */
package ads.cache

import java.io.File

internal interface CacheStrategy {
    fun resolveFile(target: CacheEntry): File?

    fun load(target: CacheEntry, logger: CacheLogger)

    fun onLoaded(target: CacheEntry, content: ByteArray?)

    fun getContent(target: CacheEntry, logger: CacheLogger): Any?

    fun validate(target: CacheEntry): String?

    fun delete(target: CacheEntry)
}
