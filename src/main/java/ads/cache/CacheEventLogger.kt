package ads.cache

/**
 * Logger that can also record events tied to a specific cache entry.
 */
internal interface CacheEventLogger : CacheLogger {

    fun logCacheEvent(cache: CacheEntry, message: String?)
}
