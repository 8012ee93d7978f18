/*
 * Holds shared SDK state and cross-promo helpers: debug and referrer switches, the context
 * service, a lazily built HTTP client and the cache. openCrossPromo tries the per-format link and
 * falls back to a store link tagged by buildTrackingKey. loadLocalData restores the cached app
 * list from a serialized file, ages it and filters installed apps before storing it. reportFailure
 * maps internal codes onto MediationAgent load failures.
 */
package ads.cache

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.velvovik.adapters.promo.views.CrossPromo
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.MediationAgent
import com.velvovik.sdk.base.CASAnalytics
import com.cleversolutions.ads.AdType
import android.net.Uri
import java.io.File
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

internal object SdkConfig {

    const val FAILE_EXPIRED = "The Ad expired"
    const val SDK_TAG = "CASTargetAds"

    /**
     * Settable only inside this object; within this file only loadLocalData writes to it, through
     * cache.apps.
     */
    var cache = TargetAdCache()
        private set
    var isDebugEnabled = false
    var isReferrerDisabled = false
    var contextService: ContextService? = null
    var isRunning = false
    private var httpClientInstance: OkHttpClient? = null

    fun analytics(): CASAnalytics = CASAnalytics.getInstance()

    /**
     * True only when every bit of flag is set in value: hasFlag(6, 4) is true, hasFlag(6, 5) is
     * false, and a zero flag always matches.
     */
    fun hasFlag(value: Int, flag: Int): Boolean {
        return (value and flag) == flag
    }

    val httpClient: OkHttpClient
        get() {
            // Built on first read and reused afterwards. Response caching is off, read and connect
            // timeouts are 30 seconds, and redirects are followed, including ones that switch
            // between HTTP and HTTPS.
            return httpClientInstance ?: run {
                OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .cache(null)
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .build().also { httpClientInstance = it }
            }
        }

    /**
     * Example: model Main, Rewarded, app suffix 2 gives psv_Main_R_2. An empty suffix becomes ~0,
     * and formats other than the four listed get _U.
     */
    private fun buildTrackingKey(model: String, type: AdType, app: AdCache): String {
        val suffix = when (type) {
            AdType.Interstitial -> "_I"
            AdType.Rewarded -> "_R"
            AdType.Banner -> "_B"
            AdType.Native -> "_N"
            else -> "_U"
        }

        return buildString {
            append("psv_")
            append(model)
            append(suffix)
            append('_')
            append(app.suffix.ifEmpty { "~0" })
        }
    }

    private fun openStoreLink(context: Context, alias: String, utmMedium: String?) {
        val appID = context.applicationContext.packageName
        val store = StringBuilder(alias)


        // The referrer parameters are percent-encoded (%3D for = and %26 for &) so they travel as
        // a single referrer value. With isReferrerDisabled set, the link holds only the alias.
        if (!isReferrerDisabled) {
            store.append("&referrer=")
                .append("utm_source%3D").append("PSVTargetAd")

            if (!utmMedium.isNullOrEmpty()) {
                store.append("%26utm_medium%3D").append(utmMedium)
            }

            if (!appID.isNullOrEmpty()) {
                store.append("%26utm_campaign%3D").append(appID)
            }
        }

        val link = store.toString()
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$link"))
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent, null)
        } catch (e: ActivityNotFoundException) {
            tryOpenUrl(context, "https://play.google.com/store/apps/details?id=$link")
        }
    }

    private fun filterInstalledApps(apps: ArrayList<AdCache>) {
        if (apps.isEmpty()) return

        val packageManager = contextService?.contextOrNull?.packageManager ?: return

        try {
            // On Android 10 and newer, apps that expose the cross-promo info activity are matched
            // to each alias by package name and marked with resetWithState(-2). A failure here is
            // only logged, so the per-package check below still runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val intent = Intent("com.cleversolutions.ads.CrossPromo")
                intent.addCategory(Intent.CATEGORY_INFO)
                val resolveList = packageManager.queryIntentActivities(intent, 0)
                for (resolve in resolveList) {
                    val activityInfo = resolve.activityInfo ?: continue
                    val packageName = activityInfo.packageName
                    for (app in apps) {
                        if (packageName == app.alias) {
                            val key = app.alias + app.suffix
                            if (isDebugEnabled) Log.d(SDK_TAG, "App already installed and skipped: $key")
                            app.resetWithState(-2)
                            break
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            Log.e(SDK_TAG, "Catched " + "Query intent activities failed", e)
        }

        // Apps whose isInstalled is already true are skipped. Every other app is probed with
        // getPackageInfo, and success gets the same reset. The exception thrown for a missing
        // package is swallowed.
        for (app in apps) {
            if (app.isInstalled) continue

            try {
                packageManager.getPackageInfo(app.alias, 0)
                val key = app.alias + app.suffix
                if (isDebugEnabled) Log.d(SDK_TAG, "App already installed and skipped: $key")
                app.resetWithState(-2)
            } catch (e: Throwable) {
                // Not an installed app
            }
        }
    }

    private fun tryOpenUrl(context: Context, url: String): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(
                if (url.startsWith("http")) url else "https://$url"))
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent, null)
            true
        } catch (e: Throwable) {
            Log.e(SDK_TAG, "Catched " + "", e)
            false
        }
    }

    fun openCrossPromo(context: Context, app: AdCache, label: String, adType: AdType) {

        // Native and other formats have no link here, so they always go to the store page. A link
        // that fails to open goes there too.
        val link = when (adType) {
            AdType.Interstitial -> app.inter_url
            AdType.Rewarded -> app.reward_url
            AdType.Banner -> app.banner_url
            else -> null
        }

        if (link.isNullOrEmpty() || !tryOpenUrl(context, link)) {
            openStoreLink(context, app.alias, buildTrackingKey(label, adType, app))
        }
    }

    fun reportFailure(agent: MediationAgent, code: Int, message: String?, single: Boolean) {
        // Only codes 0 and 2 reach the final call, each with a prefixed message and its own code;
        // every other branch returns its own onAdFailedToLoad call. Example: code 9 with message x
        // reports "9 x" under code 0.
        val report = when (code) {
            0 -> {
                "Internal error: $message"
            }
            // Codes 1004 and 6 pass 300000 as the third argument when single is true, and 30000
            // otherwise.
            1004 -> {
                return agent.onAdFailedToLoad(message, code
                    , if (single) 300000 else 30000)
            }
            2 -> {
                "Network error: $message"
            }
            3 -> {
                if (message.isNullOrEmpty()) {
                    return agent.onAdFailedToLoad(3)
                }
                return agent.onAdFailedToLoad(message, 3)
            }
            4 -> {
                return agent.onAdFailedToLoad(FAILE_EXPIRED, 1001, 0)
            }
            5 -> {
                return agent.onAdFailedToLoad("Fail: $message", 0, 5000)
            }
            6 -> {
                return agent.onAdFailedToLoad(message, code
                    , if (single) 300000 else 30000)
            }
            7 -> {
                return agent.onAdFailedToLoad(message, 3, 5000)
            }
            else -> {
                return agent.onAdFailedToLoad("$code $message", 0)
            }
        }
        agent.onAdFailedToLoad(report, code)
    }

    fun logCrossPromoEvent(agent: MediationAgent, modelName: String
                           , type: String, state: String, content: String?) {
        val bundle = Bundle()
        bundle.putString("model", modelName)
        bundle.putString("ad", type)
        bundle.putString("state", state)
        // The content key is added only when content is non-null and non-empty.
        if (content != null && content.isNotEmpty()) {
            bundle.putString("content", content)
        }
        agent.logAnalytics(CASAnalytics.eventNameForCrossPromo, bundle)
    }

    /**
     * Checks getPackageInfo first. On Android 10 and newer it then falls back to an intent query
     * aimed at that package's CrossPromo component. No context, or any thrown error, yields false.
     */
    fun isAppInstalled(bundle: String): Boolean {
        try {
            val packageManager = contextService?.contextOrNull?.packageManager ?: return false

            // A package that is missing or not visible throws, so the intent query below is tried.
            if (runCatching { packageManager.getPackageInfo(bundle, 0) }.getOrNull() != null) {
                return true
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val intent = Intent("com.cleversolutions.ads.CrossPromo")
                intent.addCategory(Intent.CATEGORY_INFO)
                intent.setComponent(ComponentName(bundle, CrossPromo::class.java.name))
                val resolveList = packageManager.queryIntentActivities(intent, 0)
                for (resolve in resolveList) {
                    if (resolve.activityInfo?.packageName == bundle) {
                        return true
                    }
                }
            }

        } catch (e: Throwable) {
            // Not an installed app
        }
        return false
    }

    // Local data
    fun loadLocalData() {
        // A non-empty cache means data is already loaded, so a repeat call changes nothing.
        if (cache.apps.isNotEmpty()) {
            if (isDebugEnabled) Log.d(SDK_TAG, "You call initialization when sdk ready")
            return
        }

        val cacheData = ArrayList<AdCache>()
        val cacheDir = contextService?.contextOrNull?.cacheDir ?: return
        val cacheMeta = File(cacheDir, "TargetAdCacheMeta")
        try {
            if (!cacheMeta.exists()) return
            cacheMeta.inputStream().use {
                // This return leaves loadLocalData itself, because use is inline. A file that does
                // not hold a list therefore leaves cache.apps untouched.
                val listCache = ObjectInputStream(it).readObject() as? ArrayList<*> ?: return
                for (data in listCache) {
                    if (data is AdCache) {
                        cacheData.add(data)
                    }
                }
            }

            // Each load ages an entry by one. An entry read with age 3 reaches 4 and is cleared,
            // while one read with age 0 reaches 1 and is kept. Cleared entries still stay in the
            // stored list.
            for (app in cacheData) {
                app.age += 1
                app.initialized = true
                if (app.age > 3) {
                    app.clear()
                } else {
                    // A kept entry whose isInstalled is true gets setState(0) before the
                    // installed-package filter runs again.
                    if (app.isInstalled) {
                        app.setState(0)
                    }
                    val key = app.alias + app.suffix
                    if (isDebugEnabled) Log.d(SDK_TAG, "Read cache of $key")
                }
            }

            filterInstalledApps(cacheData)
            cache.apps = cacheData
        } catch (le: InvalidClassException) {
            Log.e(SDK_TAG, "Load local data " + le.localizedMessage)
        } catch (e: Throwable) {
            Log.e(SDK_TAG, "Catched " + "load local data", e)
            cacheMeta.delete()
        }
    }
}
