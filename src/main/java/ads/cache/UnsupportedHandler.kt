/*
 * CacheStrategy for formats that have no handler: load at once finishes the entry with -1 and
 * "Format not supported", lookups return null, delete does nothing, and validate always reports
 * "Not supported".
 */
package ads.cache

import java.io.File

internal class UnsupportedHandler : CacheStrategy {

    override fun resolveFile(target: CacheEntry): File? = null

    override fun load(target: CacheEntry, logger: CacheLogger) = target.finish(
        -1, "Format not supported", null
    )

    override fun onLoaded(target: CacheEntry, data: ByteArray?) = Unit

    override fun getContent(target: CacheEntry, logger: CacheLogger): Any? = null

    override fun delete(target: CacheEntry) = Unit

    override fun validate(target: CacheEntry): String = "Not supported"
}
