/*
 * Exception whose message always starts with the SDK log tag.
 */
package ads.cache

internal class CacheException(message: String) : Exception(SdkConfig.SDK_TAG + message)
