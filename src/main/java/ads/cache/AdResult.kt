/*
 * Result of an app lookup: the chosen AdCache or null, plus a code and a message.
 */
package ads.cache

internal class AdResult(val app: AdCache?,
                        val errorCode: Int,
                        val message: String)
