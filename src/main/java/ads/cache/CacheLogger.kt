package ads.cache

/**
 * Sink for info and error messages from the cache code.
 */
internal interface CacheLogger {
    fun logInfo(message: String)
    fun logError(message: String)

    fun info(message: String) = logInfo(message)

    fun warn(message: String) = logError(message)

    // Debug lines are dropped unless debug logging is on.
    fun debug(message: String) {
        if (SdkConfig.isDebugEnabled) logInfo(message)
    }
}
