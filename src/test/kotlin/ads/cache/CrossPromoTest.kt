/*
 * Robolectric tests for the cross-promo banner agent and the target-ad cache, with a MockWebServer
 * serving the images. `setUp` resets the shared state each test relies on: the activity,
 * SdkConfig's context service, the cached apps and the cache directory on disk. Each loading test
 * enqueues two PNG responses, one for the icon and one for the promo image. `load` polls the
 * looper until the agent leaves STATUS_NONE.
 */
package ads.cache

import android.app.Activity
import android.content.pm.PackageInfo
import android.os.Looper
import com.cleversolutions.ads.AdType
import com.velvovik.adapters.promo.CrossPromoBannerAgent
import com.velvovik.adapters.promo.TargetAdKit
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationInfo
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CrossPromoTest {
    private val server = MockWebServer()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        server.start()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ContextService.getShared().setActivity(activity)
        // Setting this first means CrossPromoBannerAgent's `requestAd` skips its first-agent
        // `loadLocalData` call, so disk data loads only where a test asks for it.
        SdkConfig.contextService = ContextService.getShared()
        SdkConfig.cache.apps.clear()
        // SdkConfig.cache is shared across tests, so both its app list and its files on disk are
        // cleared to stop state leaking between them.
        File(activity.cacheDir, "targetadcache").deleteRecursively()
    }

    @After
    fun tearDown() = server.shutdown()

    private fun png(): MockResponse {
        val out = ByteArrayOutputStream()
        // An 8 by 8 RGB image is encoded as PNG in memory, just enough for the agent to decode a
        // bitmap.
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out)
        return MockResponse().setBody(Buffer().write(out.toByteArray()))
    }

    /**
     * The icon and promo URLs point at the mock server. `extra` is spliced before the closing
     * brace, so it must begin with a comma, as in the banner_url test.
     */
    private fun settings(alias: String, extra: String = "") =
        MediationInfo("""{"alias":"$alias","title":"Game","icon":"${server.url("/i.png")}",""" +
            """"promo":"${server.url("/p.png")}"$extra}""")

    private fun load(agent: MediationAgent): MediationAgent {
        agent.requestAd()
        val end = System.currentTimeMillis() + 10_000
        // The loop idles the main looper every 20 ms until the status changes or 10 seconds pass.
        // The agent is returned even on timeout, so callers assert its status or events.
        while (agent.status == MediationAgent.STATUS_NONE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return agent
    }

    @Test
    fun bannerLoadsIconAndPromoAndOpensStoreOnClick() {
        server.enqueue(png())
        server.enqueue(png())
        val agent = load(CrossPromoBannerAgent("home", settings("com.promo.app"))) as CrossPromoBannerAgent
        assertEquals(listOf("onAdLoaded"), agent.events)
        // Two requests means the icon and promo image were each fetched once.
        assertEquals(2, server.requestCount)

        agent.view!!.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        // The store URI is built from the alias, with a URL-encoded referrer that carries the
        // placement "home" in utm_medium and this app's package name as utm_campaign.
        assertEquals("market://details?id=com.promo.app&referrer=utm_source%3DPSVTargetAd" +
            "%26utm_medium%3Dpsv_home_B_~0%26utm_campaign%3D${activity.packageName}", intent.dataString)
        assertEquals("onAdClicked", agent.events.last())
    }

    @Test
    fun clickOpensBannerLinkWhenGiven() {
        server.enqueue(png())
        server.enqueue(png())
        val agent = load(CrossPromoBannerAgent("home",
            settings("com.promo.link", ""","banner_url":"promo.example/go""""))) as CrossPromoBannerAgent
        agent.view!!.performClick()
        assertEquals("https://promo.example/go", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun contentSavedToDiskIsReusedUntilTooOld() {
        server.enqueue(png())
        server.enqueue(png())
        load(CrossPromoBannerAgent("home", settings("com.promo.saved")))
        SdkConfig.cache.saveToDisk()
        SdkConfig.cache.apps.clear()
        // This rebuilds the cache from what `saveToDisk` wrote, as a fresh process would.
        SdkConfig.loadLocalData()

        // Loaded again from disk: no request, the Complete meta makes the files ready.
        val agent = load(CrossPromoBannerAgent("home", settings("com.promo.saved")))
        assertEquals(listOf("onAdLoaded"), agent.events)
        // The request count is still two, so the second agent fetched nothing.
        assertEquals(2, server.requestCount)
        val app = SdkConfig.cache.apps.single()
        assertEquals(0, app.age)
        val promo = app.findEntry(2)!!.file!!
        assertTrue(promo.exists())

        // Without the Complete mark the file no longer counts as content.
        val meta = File(promo.path + ".casMeta")
        // Rewriting the meta with only an ETag drops the Complete mark, while the file itself
        // stays.
        CacheEntry.writeMeta(meta, hashMapOf("ETag" to "x"))
        assertFalse(app.isEntryReady(2))

        // Each load from disk ages the entries; the fourth one clears them and their files.
        repeat(4) {
            SdkConfig.cache.saveToDisk()
            SdkConfig.cache.apps.clear()
            SdkConfig.loadLocalData()
        }
        // After four save-and-reload cycles the single app has age 4 and no entries. The old `app`
        // reference still names the entry file paths, which lets the test check that the files
        // were deleted.
        assertEquals(4, SdkConfig.cache.apps.single().age)
        assertTrue(SdkConfig.cache.apps.single().getEntries().isEmpty())
        assertFalse(app.findEntry(1)!!.file!!.exists())
    }

    @Test
    fun installedAppAndImpressionCapAreNotShown() {
        // An installed alias fails before any download, which is why the server counts no
        // requests.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.promo.installed" })
        val installed = load(CrossPromoBannerAgent("home", settings("com.promo.installed")))
        assertEquals(MediationAgent.STATUS_FAILED, installed.status)
        assertEquals(0, server.requestCount)

        server.enqueue(png())
        server.enqueue(png())
        val agent = load(CrossPromoBannerAgent("home", settings("com.promo.capped"))) as CrossPromoBannerAgent
        // One completed impression is enough for the next load of the same alias to fail with the
        // impression-cap event. No responses are enqueued for that second load.
        agent.impressionComplete()
        val again = load(CrossPromoBannerAgent("home", settings("com.promo.capped")))
        assertEquals("onAdFailedToLoad 1004 Impression cap 300000", again.events.single())
    }

    @Test
    fun anyKitRotatesThroughReadyApps() {
        // A separate TargetAdCache is used here, independent of SdkConfig.cache, with a logger
        // that discards everything.
        val cache = TargetAdCache()
        val logger = object : CacheLogger {
            override fun logInfo(message: String) {}
            override fun logError(message: String) {}
        }
        for (alias in listOf("a", "b")) {
            val kit = TargetAdKit(alias, title = "T", icon = "i", promo = "p")
            cache.registerKit(kit, AdType.Banner)
            val app = cache.apps.last()
            // Entries 1 and 2 of both apps get content and a Complete meta, so both count as ready
            // without any network.
            for (type in listOf(1, 2)) {
                val file = app.getOrCreateEntry(type).file!!
                file.writeText("content")
                CacheEntry.writeMeta(File(file.path + ".casMeta"), hashMapOf("Complete" to "1"))
            }
        }
        val any = TargetAdKit.getAny()
        // Each call asks the cache for the next app for the "any" kit. Consecutive picks give a,
        // b, a.
        fun pick() = cache.getApp(any, AdType.Banner, 3, logger).app!!.alias
        assertEquals(listOf("a", "b", "a"), (1..3).map { pick() })
        // An app whose impression cap is reached leaves the rotation.
        cache.apps.first { it.alias == "b" }.impressions[AdType.Banner.ordinal]--
        assertEquals(listOf("a", "a"), (1..2).map { pick() })
        // A format no kit was registered for has nothing to rotate.
        assertEquals(null, cache.getApp(any, AdType.Rewarded, 3, logger).app)
    }
}
