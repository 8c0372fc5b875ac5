/*
 * Checks the backend for a newer app build and downloads its APK in the background. checkForUpdate
 * asks the device API only once the session is activated, applyCheckedUpdate keeps the answer only
 * if it carries a download link, and statusMessage turns both results into user-facing text.
 * download works on its own thread and retries some transient network failures. Each attempt
 * writes to a ".part" file, checks an optional SHA-256 checksum, then moves the file to its final
 * APK name. Every callback is posted to the main looper, so listeners run on the UI thread.
 */
package com.dorsarix.app.dorsarix.data

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.dorsarix.data.api.DorsarixAppUpdateDto
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import java.security.MessageDigest
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.Request

@Singleton
class DorsarixAppUpdateManager @Inject constructor(
    @param:ApplicationContext private val context: Context,
    @Named("dorsarix_download") private val downloadClient: OkHttpClient,
    private val apiProvider: DorsarixApiProvider,
    private val sessionRepository: DorsarixSessionRepository
) {
    /**
     * Bound to the main looper; the post helpers use it so callbacks reach the UI thread even
     * though the download itself runs on a background thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Read from an integer resource; it is sent to the server as the installed version and used as
     * the file-name suffix when the server omits versionCode.
     */
    fun appVersionCode(): Int =
        context.resources.getInteger(R.integer.app_version_code)

    suspend fun checkForUpdate(): DorsarixAppUpdateDto {
        // Without activation no request is made, and callers get the same result as "already up to
        // date".
        if (!sessionRepository.isActivated()) {
            return DorsarixAppUpdateDto(updateAvailable = false)
        }
        // deviceApi reuses or rebuilds a Retrofit instance for the session's current base URL.
        return apiProvider.deviceApi.checkUpdate(appVersionCode())
    }

    /** Returns the manifest only when server reports an update with a valid download link. */
    fun applyCheckedUpdate(dto: DorsarixAppUpdateDto): DorsarixAppUpdateDto? {
        // A null or blank link makes the update unusable even when updateAvailable is true, and
        // statusMessage then reports the link as unavailable.
        if (!dto.updateAvailable || dto.downloadUrl.isNullOrBlank()) return null
        return dto
    }

    /**
     * Picks among three cases: no update, an update without a usable link, or a mandatory or
     * optional update named by version.
     */
    fun statusMessage(dto: DorsarixAppUpdateDto, available: DorsarixAppUpdateDto?): String {
        if (!dto.updateAvailable) {
            return ResStr.s(R.string.dorsarix_update_latest)
        }
        if (available == null) {
            return ResStr.s(R.string.dorsarix_update_link_unavailable)
        }
        val name = available.versionName?.takeIf { it.isNotBlank() }
            ?: ResStr.s(R.string.about_update_new_version)
        // The size suffix is added only for a positive size; otherwise an empty string fills that
        // format slot.
        val sizeHint = if (available.sizeBytes > 0) {
            ResStr.s(R.string.dorsarix_update_size_suffix, formatBytes(available.sizeBytes))
        } else ""
        return if (available.mandatory) {
            ResStr.s(R.string.dorsarix_update_mandatory_version, name, sizeHint)
        } else {
            ResStr.s(R.string.dorsarix_update_available_version, name, sizeHint)
        }
    }

    /**
     * A download that finishes or fails with an exception ends with one call to onReady or
     * onError, after any number of onProgress calls.
     */
    interface DownloadCallbacks {
        fun onProgress(downloaded: Long, total: Long, message: String)
        fun onReady(apk: File, versionName: String)
        fun onError(message: String)
    }

    fun download(update: DorsarixAppUpdateDto, callbacks: DownloadCallbacks) {
        // An empty or whitespace-only URL is reported at once, and no thread is started.
        val url = update.downloadUrl?.trim().orEmpty()
        if (url.isEmpty()) {
            postError(callbacks, ResStr.s(R.string.dorsarix_update_empty_link))
            return
        }
        // Label fallback order: for example, versionName "" with versionCode 42 gives "42", and
        // with both missing the generic string is used.
        val versionName = update.versionName
            ?.takeIf { it.isNotBlank() }
            ?: update.versionCode?.toString()
            ?: ResStr.s(R.string.about_update_new_version)
        // A negative size is clamped to 0, which downloadOnce treats as "unknown".
        val expectedSize = update.sizeBytes.coerceAtLeast(0L)
        // An empty checksum turns off verification in downloadOnce.
        val expectedChecksum = update.checksumSha256?.trim()?.lowercase().orEmpty()
        val serverVc = update.versionCode ?: appVersionCode()

        val updatesDir = File(context.getExternalFilesDir(null) ?: context.cacheDir, "updates")
        updatesDir.mkdirs()
        // For example, versionCode 42 gives dorsarix-update-42.apk and
        // dorsarix-update-42.apk.part.
        val outFile = File(updatesDir, "dorsarix-update-$serverVc.apk")
        val tempFile = File(updatesDir, "dorsarix-update-$serverVc.apk.part")

        Thread {
            var lastError: Exception? = null
            for (attempt in 1..MAX_DOWNLOAD_ATTEMPTS) {
                try {
                    // Every attempt starts from scratch by deleting leftovers, so a partial file
                    // from a failed attempt is never resumed.
                    tempFile.delete()
                    outFile.delete()
                    if (attempt > 1) {
                        postProgress(
                            callbacks, 0L, expectedSize,
                            ResStr.s(R.string.dorsarix_update_retry, attempt, MAX_DOWNLOAD_ATTEMPTS)
                        )
                        // Waits 1.5 s before each retry, after the retry message has been posted.
                        Thread.sleep(1500L)
                    } else {
                        postProgress(callbacks, 0L, expectedSize, ResStr.s(R.string.dorsarix_update_downloading))
                    }
                    downloadOnce(url, tempFile, expectedSize, expectedChecksum, callbacks)
                    // If the rename fails, the file is copied instead and the temp file is
                    // removed.
                    if (!tempFile.renameTo(outFile)) {
                        tempFile.copyTo(outFile, overwrite = true)
                        tempFile.delete()
                    }
                    postReady(callbacks, outFile, versionName)
                    return@Thread
                } catch (e: Exception) {
                    lastError = e
                    tempFile.delete()
                    outFile.delete()
                    // The loop stops on a non-retryable error or after the last attempt, and
                    // lastError keeps the cause for the message.
                    if (!isRetryableError(e) || attempt >= MAX_DOWNLOAD_ATTEMPTS) break
                }
            }
            postError(callbacks, formatDownloadError(lastError))
        }.start()
    }

    private fun postProgress(
        callbacks: DownloadCallbacks,
        downloaded: Long,
        total: Long,
        message: String
    ) {
        mainHandler.post { callbacks.onProgress(downloaded, total, message) }
    }

    private fun postReady(callbacks: DownloadCallbacks, file: File, versionName: String) {
        mainHandler.post { callbacks.onReady(file, versionName) }
    }

    private fun postError(callbacks: DownloadCallbacks, message: String) {
        mainHandler.post { callbacks.onError(message) }
    }

    private fun downloadOnce(
        url: String,
        tempFile: File,
        expectedSize: Long,
        expectedChecksum: String,
        callbacks: DownloadCallbacks
    ) {
        val request = Request.Builder().url(url).get().build()
        downloadClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("HTTP ${response.code}")
            }
            val body = response.body ?: throw IOException(ResStr.s(R.string.dorsarix_update_empty_response))
            // Prefers the server-reported size, then Content-Length, and falls back to 0 for
            // unknown; contentLength is -1 when the header is absent.
            val total = expectedSize.takeIf { it > 0 } ?: body.contentLength().takeIf { it > 0 } ?: 0L
            val digest = if (expectedChecksum.isNotEmpty()) MessageDigest.getInstance("SHA-256") else null
            var downloaded = 0L
            var lastProgressAt = 0L
            body.byteStream().use { input ->
                tempFile.outputStream().use { output ->
                    val buffer = ByteArray(128 * 1024)
                    while (true) {
                        val read = input.read(buffer)
                        if (read <= 0) break
                        output.write(buffer, 0, read)
                        digest?.update(buffer, 0, read)
                        downloaded += read
                        val now = System.currentTimeMillis()
                        // Progress is throttled to once per 200 ms. Because lastProgressAt starts
                        // at 0, the first chunk always posts, and reaching total forces a final
                        // post.
                        if (now - lastProgressAt >= 200 || downloaded == total) {
                            lastProgressAt = now
                            val status = if (total > 0) {
                                ResStr.s(
                                    R.string.dorsarix_update_download_progress,
                                    formatBytes(downloaded),
                                    formatBytes(total)
                                )
                            } else {
                                ResStr.s(
                                    R.string.dorsarix_update_download_progress_unknown,
                                    formatBytes(downloaded)
                                )
                            }
                            postProgress(callbacks, downloaded, total, status)
                        }
                    }
                }
            }
            digest?.let {
                // Builds a lowercase hex string with two digits per byte. A mismatch throws, and
                // the download loop then deletes both files.
                val actualChecksum = it.digest().joinToString("") { b -> "%02x".format(b) }
                if (!actualChecksum.equals(expectedChecksum, ignoreCase = true)) {
                    throw IOException(ResStr.s(R.string.dorsarix_update_checksum_mismatch))
                }
            }
        }
    }

    /**
     * Only timeouts and IOExceptions whose message names one of these transient conditions are
     * retried; an "HTTP 404" failure, for example, is not.
     */
    private fun isRetryableError(error: Exception): Boolean {
        if (error is SocketTimeoutException) return true
        if (error is IOException) {
            val message = error.message.orEmpty()
            return message.contains("timeout", ignoreCase = true) ||
                message.contains("timed out", ignoreCase = true) ||
                message.contains("Connection reset", ignoreCase = true) ||
                message.contains("unexpected end of stream", ignoreCase = true)
        }
        return false
    }

    /**
     * A timeout message comes first, then the raw exception text, and a null or blank error falls
     * back to the generic message.
     */
    private fun formatDownloadError(error: Exception?): String {
        val raw = error?.message?.trim().orEmpty()
        return when {
            error is SocketTimeoutException || raw.contains("timeout", ignoreCase = true) ->
                ResStr.s(R.string.dorsarix_update_download_timeout)
            raw.isNotEmpty() ->
                ResStr.s(R.string.dorsarix_update_download_error_with_msg, raw)
            else ->
                ResStr.s(R.string.dorsarix_update_download_error)
        }
    }

    companion object {
        private const val MAX_DOWNLOAD_ATTEMPTS = 3

        /**
         * Uses 1024-based steps, with one decimal for KB and MB and two for GB; for example, 1536
         * gives kb = 1.5 and formats as "1.5" with the KB string.
         */
        fun formatBytes(bytes: Long): String {
            if (bytes < 1024) return ResStr.s(R.string.size_bytes_b, bytes)
            val kb = bytes / 1024.0
            if (kb < 1024) return ResStr.s(R.string.size_bytes_kb, String.format("%.1f", kb))
            val mb = kb / 1024.0
            if (mb < 1024) return ResStr.s(R.string.size_bytes_mb, String.format("%.1f", mb))
            val gb = mb / 1024.0
            return ResStr.s(R.string.size_bytes_gb, String.format("%.2f", gb))
        }
    }
}
