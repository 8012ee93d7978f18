/*
 * Drives DownloadTask against a local MockWebServer. It checks that the task resumes a partial
 * cache file, starts over when the server's reply does not fit, and marks the cache entry on
 * success or failure. Before each test the file holds three bytes and its meta file carries an
 * ETag and byte-range support, so the task treats the file as resumable. download() runs the task
 * on the test thread and then drains the main looper; only after that are the file, its meta and
 * entry.state asserted.
 */
package ads.cache

import android.os.Looper
import com.velvovik.mediation.ContextService
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DownloadTaskTest {
    private val server = MockWebServer()
    private lateinit var file: File
    private lateinit var meta: File
    private val entry = CacheEntry().apply { type = 4 }
    /**
     * Drops every message; the tests judge the task only by its requests, the file contents and
     * the entry state.
     */
    private val logger = object : CacheLogger {
        override fun logInfo(message: String) {}
        override fun logError(message: String) {}
    }

    @Before
    fun setUp() {
        server.start()
        val activity = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).get()
        ContextService.getShared().setActivity(activity)
        file = File(RuntimeEnvironment.getApplication().cacheDir, "video.mp4")
        meta = File(file.path + ".casMeta")
        // Three bytes on disk is why the first request is expected to ask for "bytes=3-".
        file.writeText("abc")
        CacheEntry.writeMeta(meta, hashMapOf("ETag" to "\"v1\"", "Accept-Ranges" to "bytes"))
    }

    @After
    fun tearDown() = server.shutdown()

    private fun download() {
        DownloadTask(server.url("/v.mp4").toString(), file, entry, logger).run()
        // Runs whatever the task posted to the main looper, so entry.state is settled before it is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun resumesPartialFileWithRangeAndIfRange() {
        // A Content-Range starting at byte 3 matches the existing length, so "def" is appended to
        // "abc".
        server.enqueue(MockResponse().setResponseCode(206)
            .setHeader("Content-Range", "bytes 3-5/6").setHeader("ETag", "\"v1\"").setBody("def"))
        download()
        val request = server.takeRequest()
        assertEquals("bytes=3-", request.getHeader("Range"))
        assertEquals("\"v1\"", request.getHeader("If-Range"))
        assertEquals("abcdef", file.readText())
        assertEquals("1", CacheEntry.readMeta(meta)["Complete"])
        assertEquals(1, entry.state)

        // A complete file is reported without another request.
        download()
        assertEquals(1, server.requestCount)
    }

    @Test
    fun restartsOnWrongRangeAnd416() {
        // This 206 starts at byte 0 rather than the requested 3, so it is not appended. The 416
        // and the plain reply queued after it are served, in that order, to requests made without
        // a Range header.
        server.enqueue(MockResponse().setResponseCode(206)
            .setHeader("Content-Range", "bytes 0-5/6").setBody("abcdef"))
        server.enqueue(MockResponse().setResponseCode(416))
        server.enqueue(MockResponse().setBody("full body"))
        download()
        assertEquals("bytes=3-", server.takeRequest().getHeader("Range"))
        // The partial file and its meta were dropped, so the next requests ask for everything.
        assertNull(server.takeRequest().getHeader("Range"))
        assertNull(server.takeRequest().getHeader("Range"))
        assertEquals("full body", file.readText())
        assertEquals(1, entry.state)
    }

    @Test
    fun notFoundFailsTheEntry() {
        server.enqueue(MockResponse().setResponseCode(404))
        download()
        // -1 is the state a failed download leaves, where a successful one leaves 1.
        assertEquals(-1, entry.state)
    }
}
