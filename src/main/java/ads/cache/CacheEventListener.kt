package ads.cache

/**
 * Logger that also receives the events of the cache entries it observes.
 */
internal interface CacheEventListener : CacheLogger {

    /**
     * Called for each event of an observed entry; message may be null.
     */
    fun onCacheEvent(entry: CacheEntry, message: String?)
}
