/*
 * Downloads one URL into a cache file and can resume a partial file, keeping response headers in a
 * ".casMeta" file beside it. run creates the parent directory and then calls download. download
 * loops over attempts: it checks connectivity and skips the request when the metadata already
 * marks the file Complete. Otherwise it sends the request, checks the status and Content-Range,
 * writes fresh metadata, streams the body into the file and finally records Complete. Range
 * mismatches, 416 responses and socket timeouts start a new attempt, with one shared counter
 * allowing five retries in total. Each return from download comes after exactly one postResult
 * call, which reaches the CacheEntry through target.finish.
 */
package ads.cache

import com.velvovik.sdk.base.CASHandler
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import okhttp3.Call
import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.http.HttpHeaders
import okhttp3.internal.http.RealResponseBody
import okio.BufferedSink
import okio.BufferedSource
import okio.GzipSource
import okio.Okio

internal class DownloadTask(
    private val url: String,
    private val cacheFile: File,
    private val target: CacheEntry,
    private val logger: CacheLogger,
) : Runnable {

    /**
     * Set to true inside the block posted by postResult for every result code, success included;
     * read through isFailed.
     */
    private var failed: Boolean = false

    /**
     * Missing headers are stored as null. The map is written to disk at once, before any body
     * bytes, so a download that stops part way leaves metadata without a Complete key. The map is
     * returned so the caller can add Complete and write it again once the body is done.
     */
    private fun storeMetadata(headers: Headers): HashMap<String, String?> {
        val metaDataMap = HashMap<String, String?>()
        metaDataMap["ETag"] = headers["ETag"]
        metaDataMap["Last-Modified"] = headers["Last-Modified"]
        metaDataMap["Content-Encoding"] = headers["Content-Encoding"]
        metaDataMap["Accept-Ranges"] = headers["Accept-Ranges"]
        val cacheMetaFile = File(cacheFile.path + ".casMeta")
        CacheEntry.writeMeta(cacheMetaFile, metaDataMap)
        return metaDataMap
    }

    /**
     * Only a gzip response that has a body is wrapped: its source is decompressed through
     * GzipSource and given length -1 (unknown), since the decoded size differs from
     * Content-Length. Requests ask for identity encoding, so this covers servers that compress
     * anyway.
     */
    private fun unwrapBody(networkResponse: Response): ResponseBody {
        if (
            "gzip".equals(
                networkResponse.header("Content-Encoding"), true)
            && HttpHeaders.hasBody(networkResponse) && networkResponse.body() != null) {
            networkResponse.body()?.let {
                val source = GzipSource(it.source())
                val contentType = networkResponse.header("Content-Type")
                return RealResponseBody(contentType, -1L, Okio.buffer(source))
            }
        }
        return networkResponse.body()!!
    }

    private fun download() {
        // Same sidecar path that storeMetadata writes; its stored headers decide both the Complete
        // shortcut and the resume headers.
        val cacheMetaFile = File(cacheFile.path + ".casMeta")
        // Declared outside the loop, so range restarts and timeout retries draw on the same
        // budget.
        var retryCount = 0
        while (true) {
            // Reset on each attempt so the finally block only closes what this attempt opened.
            var call: Call? = null
            var response: Response? = null
            var source: BufferedSource? = null
            var sink: BufferedSink? = null
            try {
                if (!CASHandler.isNetworkConnected()) {
                    postResult(
                        2, "Bad internet connection"
                    )
                    return
                }

                val client = SdkConfig.httpClient
                // The length of the existing file is the resume offset; for example, 500 bytes on
                // disk leads to a request for "bytes=500-".
                var downloadedLength = (
                    if (cacheFile.exists()) cacheFile.length() else 0L)
                val headerMap = CacheEntry.readMeta(cacheMetaFile)

                // An empty file never counts as cached even when Complete=1 is stored, so it is
                // downloaded again.
                if (downloadedLength > 0
                    && headerMap["Complete"] == "1") {
                    logger.debug("Download > Using cache dispatch existing file")
                    postResult(1, "")
                    return
                }
                logger.debug("Download > Connect begin")
                val requestBuilder = Request.Builder().url(url)
                addRangeHeaders(downloadedLength, requestBuilder, headerMap)
                call = client.newCall(requestBuilder.build())
                response = call.execute()
                val code = response.code()
                logger.debug("Download > Connect done with code: " +
                    "$code, Start download from bytes: $downloadedLength")
                // The finally block below is attached to the catch, not to this try, so every path
                // that returns from the try closes the body and cancels the call itself, as here.
                if (code == 404) {
                    postResult(
                        -1,
                        "404 Not Found content")
                    try {
                        response.body()?.close()
                    } catch (ignore: Throwable) {
                    }
                    try {
                        call.cancel()
                    } catch (ignore: Throwable) {
                    }
                    return
                }
                // A restart deletes both the file and its metadata, so the next attempt has length
                // 0 and sends no Range or If-Range. For example, with 500 bytes local and a 206
                // reply of "bytes 0-999/1000", the start 0 differs from 500, which triggers a
                // restart.
                if (needsRestart(downloadedLength, code, response)) {
                    retryCount++
                    if (retryCount <= 5) {
                        logger.warn("Download > Wrong response " +
                            "retry download #$retryCount")
                        cacheFile.delete()
                        cacheMetaFile.delete()
                        try {
                            response.body()?.close()
                        } catch (ignore: Throwable) {
                        }
                        try {
                            call.cancel()
                        } catch (ignore: Throwable) {
                        }
                        // continue skips the catch and finally, which is why the body and call
                        // were closed just above.
                        continue
                    }
                    // The sixth restart request throws here instead, and the catch below reports
                    // it.
                    throw CacheException("Wrong response Code: $code")
                }
                // Any other non-2xx status fails without a retry. This includes 3xx left over
                // after the client follows redirects.
                if (!response.isSuccessful) {
                    throw CacheException(
                        "Response not Successful Code: $code"
                    )
                }

                // A 2xx other than 206 carries the whole body, for example a 200 when If-Range no
                // longer matches. The partial file is dropped and writing starts again at offset
                // 0.
                if (code != 206) {
                    cacheFile.delete()
                    downloadedLength = 0
                }
                // Old metadata is removed before new headers are stored, so the Complete flag
                // cannot survive into a download that has not finished.
                cacheMetaFile.delete()

                val headers = response.headers()
                val contentEncoding = headers.get("Content-Encoding")
                // Only gzip and identity can be decoded by unwrapBody; anything else drops the
                // cache and fails through the catch.
                if (contentEncoding != null) {
                    if (!"gzip".equals(contentEncoding, true)
                        && !"identity".equals(contentEncoding, true)) {
                        cacheFile.delete()
                        cacheMetaFile.delete()

                        throw IOException("Unknown Content Encoding: $contentEncoding")
                    }
                }

                val newMeta = storeMetadata(headers)

                // Thrown as IOException, so if the network is also down the catch reports it as
                // code 2.
                if (!HttpHeaders.hasBody(response)) throw IOException("Response body is null")

                source = unwrapBody(response).source()

                logger.debug("Download > final offset = $downloadedLength")
                // A fresh download truncates the file; a resumed one appends after the bytes
                // already on disk.
                sink = Okio.buffer(
                    if (downloadedLength == 0L) Okio.sink(cacheFile)
                    else Okio.appendingSink(cacheFile))

                // Each read pulls up to 2048 bytes straight into the sink's buffer, and emit
                // writes them to the file. If the file disappears between chunks, the download
                // aborts instead of writing into a new file.
                var buffer = sink.buffer()
                var outputDownloadLength = downloadedLength
                while (true) {
                    val read = source.read(buffer, 2048L)
                    if (read == -1L) {
                        break
                    } else if (!cacheFile.exists()) {
                        throw CacheException("Cache file removed")
                    }
                    sink.emit()
                    // Used only in the completion log line.
                    outputDownloadLength += read
                    buffer = sink.buffer()
                }
                sink.flush()

                logger.debug("Download > Complete $outputDownloadLength byte $url")
                // Complete is written only after the final flush, so the shortcut near the top of
                // the loop trusts only files that were fully written.
                newMeta["Complete"] = "1"
                CacheEntry.writeMeta(cacheMetaFile, newMeta)
                postResult(1, "")
                try {
                    response.body()?.close()
                } catch (ignore: Throwable) {
                }
                try {
                    call.cancel()
                } catch (ignore: Throwable) {
                }
                try {
                    sink.close()
                } catch (ignore: Throwable) {
                }
                try {
                    source.close()
                } catch (ignore: Throwable) {
                }
                return
            } catch (e: Throwable) {
                // A timeout with retries left falls through without posting. The finally block
                // then closes this attempt and the loop runs again, taking the offline check into
                // account on the next pass.
                try {
                    if (e is SocketTimeoutException
                        && retryCount < 5) {
                        retryCount++
                        logger.warn(
                            "Download > SocketTimeoutException " +
                                "retry download #$retryCount")
                    } else {
                        // An I/O failure while offline is reported with the same code 2 as the
                        // check at the start of each attempt.
                        if (e is IOException
                            && !CASHandler.isNetworkConnected()) {
                            postResult(
                                2, "Bad internet connection")
                            return
                        }

                        logger.warn("Download > " + e.javaClass.name + " "
                            + e.localizedMessage)
                        postResult(-1, e.localizedMessage)
                        return
                    }
                } finally {
                    // Runs after both a retry and a final failure, so no response, call or file
                    // handle carries over to the next attempt.
                    try {
                        response?.body()?.close()
                    } catch (ignore: Throwable) {
                    }
                    try {
                        call?.cancel()
                    } catch (ignore: Throwable) {
                    }
                    try {
                        sink?.close()
                    } catch (ignore: Throwable) {
                    }
                    try {
                        source?.close()
                    } catch (ignore: Throwable) {
                    }
                }
            }
        }
    }

    /**
     * Both setting failed and calling target.finish (with null as its third argument) happen
     * inside the block handed to CASHandler.post, not directly in this method.
     */
    private fun postResult(code: Int, message: String) {
        CASHandler.post {
            failed = true
            target.finish(code, message, null)
        }
    }

    /**
     * 416 is the HTTP range-not-satisfiable status. For example, if the local file already holds
     * 1000 of 1000 bytes, "bytes=1000-" can draw a 416, and the download then starts over from
     * zero.
     */
    private fun needsRestart(downloaded: Long,
                             code: Int, response: Response): Boolean {
        return code == 206 && !isRangeValid(response, downloaded)
            || code == 416
    }

    /**
     * Parse failures leave start at -1, so a missing or malformed Content-Range always counts as
     * invalid. The unit is compared ignoring case.
     */
    private fun isRangeValid(response: Response, bytesLoaded: Long): Boolean {
        val contentRange = ContentRange(response.headers()
            .get("Content-Range"))
        return response.code() == 206
            && "bytes".equals(contentRange.unit, true)
            && contentRange.start >= 0L
            && bytesLoaded == contentRange.start
    }

    /**
     * Identity encoding is always requested. Resume headers are added only if the file exists, the
     * stored Accept-Ranges is absent or "bytes", and the stored Content-Encoding is absent or
     * "identity". If-Range uses the ETag, or Last-Modified when the ETag is missing or empty, and
     * is omitted when neither is stored.
     */
    private fun addRangeHeaders(downloaded: Long,
                                requestBuilder: Request.Builder,
                                metaMap: HashMap<String, String?>) {
        requestBuilder.addHeader("Accept-Encoding", "identity")
        if (!cacheFile.exists()) return

        val acceptRanges = metaMap["Accept-Ranges"]
        if (acceptRanges != null
            && !"bytes".equals(acceptRanges, true)) return

        val contentEncoding = metaMap["Content-Encoding"]
        if (contentEncoding != null
            && !"identity".equals(contentEncoding, true)) {
            return
        }

        if (downloaded > 0) {
            requestBuilder.addHeader("Range", "bytes=$downloaded-")
        }
        var etag = metaMap["ETag"]
        if (etag == null || etag.isEmpty()) {
            etag = metaMap["Last-Modified"]
            if (etag == null || etag.isEmpty()) return
        }
        requestBuilder.addHeader("If-Range", etag)
    }

    /**
     * A failure while creating the directory is reported with -1 and the download is not
     * attempted.
     */
    override fun run() {
        logger.debug("Download > Init $url\nto: $cacheFile")
        try {
            val parent = cacheFile.parentFile
            parent?.mkdirs()
        } catch (t: Throwable) {
            logger.warn("Create cache: $url failed: $t")
            postResult(-1,
                "Create cache" + t.localizedMessage)
            return
        }
        download()
    }

    fun isFailed(): Boolean = failed

    // Parses a Content-Range header value such as "bytes 0-99/100"
    private class ContentRange(header: String?) {

        /**
         * Stays -1 when the header is missing or any part fails to parse.
         */
        val start: Long
        private val end: Long
        private val length: Long
        val unit: String?

        init {
            var offset = -1L
            var endOffset = -1L
            var length = -1L
            var unit: String? = null
            if (header != null && header.isNotEmpty()) {
                // Tracing "bytes 0-99/100" gives ["bytes", "0-99/100"], then ["0-99", "100"], then
                // ["0", "99"]. The result is unit bytes, start 0, end 99 and length 100.
                val units = header.trim().split("\\s+".toRegex())
                if (units.size >= 2) {
                    if (units.isNotEmpty()) {
                        unit = units[0]
                    }
                    if (units.size > 1 && units[1].isNotEmpty()) {
                        val params = units[1].split("/")
                        if (params.size == 2) {
                            if (params[0].isNotEmpty()) {
                                val range = params[0].split("-")
                                if (range.size == 2
                                    && range[0].isNotEmpty()
                                    && range[1].isNotEmpty()) {
                                    try {
                                        offset = range[0].toLong()
                                    } catch (ignore: Throwable) {
                                    }
                                    try {
                                        endOffset = range[1].toLong()
                                    } catch (ignore: Throwable) {
                                    }
                                }
                            }
                            if (params[1].isNotEmpty()) {
                                try {
                                    length = params[1].toLong()
                                } catch (ignore: Throwable) {
                                }
                            }
                        }
                    }
                }
            }
            this.unit = unit
            start = offset
            end = endOffset
            this.length = length
        }
    }
}
