/*
 * Describes one promo creative's settings, parsed from mediation JSON by parse. parse rejects kits
 * that have no alias or title, or whose language list leaves out the device language. An empty
 * settings string yields the shared any kit, which isAny recognises by its alias. getContent maps
 * content type codes to the matching URL field, and realTitle renders the HTML title as plain
 * text.
 */
package com.velvovik.adapters.promo

import android.os.Build
import android.text.Html
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.NotFoundIDException
import com.google.gson.Gson
import java.io.Serializable
import java.util.Locale

open class TargetAdKit(
    var alias: String = "",
    var suffix: String = "",
    var icon: String? = null,
    var title: String? = null,
    var promo: String? = null,
    var video: String? = null,
    var playable: String? = null,
    var delay: Int = 1440,
    var hits: Short = 1,
    var langs: Array<String>? = null,
    // Optional
    var banner_url: String? = null,
    var inter_url: String? = null,
    var reward_url: String? = null,
    var screen: Int = 0
) : Serializable {

    fun isAny(): Boolean {
        return alias == any_alias
    }

    fun isPromo(): Boolean {
        return !promo.isNullOrEmpty()
    }

    fun isVideo(): Boolean {
        return !video.isNullOrEmpty()
    }

    fun isPlayable(): Boolean {
        return false
    }

    val realTitle: String
        get() {
            val text = title
            if (text.isNullOrEmpty()) return ""
            // API 24 and later use the overload that takes flags. Older versions fall back to the
            // deprecated single-argument fromHtml.
            val html = if (Build.VERSION.SDK_INT >= 24) {
                Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(text)
            }
            return html.toString()
        }

    /**
     * Codes 1, 2, 4 and 8 select icon, promo, video and playable. Any other code, including a
     * combined one such as 3, returns null.
     */
    fun getContent(formatType: Int): String? {
        return when(formatType) {
            1 -> icon
            2 -> promo
            4 -> video
            8 -> playable
            else -> null
        }
    }

    companion object {

        /**
         * A single shared instance. Every getAny call and every parse of empty settings returns
         * this same object, so changing its fields affects all of their callers.
         */
        private val any = TargetAdKit(any_alias)

        fun getAny(): TargetAdKit = any

        fun parse(info: MediationInfo): TargetAdKit {
            if (info.settings.isEmpty()) return any

            val kit = Gson().fromJson(info.settings, TargetAdKit::class.java)!!
            if (kit.alias.isEmpty()) throw NotFoundIDException("App alias")
            if (kit.title.isNullOrEmpty()) throw NotFoundIDException("Title")

            // An empty list skips the check. In both cases langs is then cleared, so a kit
            // returned by parse never keeps its language list.
            kit.langs?.let {
                if (it.isNotEmpty()) {
                    // Compares the lowercased device language code, such as "en", with the list
                    // entries exactly as written, so entries must be lowercase to match.
                    val language = Locale.getDefault().language.lowercase(Locale.ENGLISH)
                    if (!it.contains(language))
                        throw NotFoundIDException("Creative doesn't support $language language")
                }
                // "empty" list equals "support all" language's
                kit.langs = null
            }
            return kit
        }

        const val any_alias = "any"
        const val default_content = "default"
    }
}
