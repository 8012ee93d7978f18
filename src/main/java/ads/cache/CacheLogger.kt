package ads.cache

/**
 * Sink for info and error messages from the cache code.
 */
internal interface CacheLogger {
    fun logInfo(message: String)
    fun logError(message: String)
}
