/*
 * Downloads product images by URL, stores each one as a JPEG file in a subdirectory of the app
 * cache, and decodes them back to bitmaps. fileFor maps a URL to the same file name every time, so
 * preloadAll (through ensureCached) and loadBitmap fill and read one shared set of files.
 * loadBitmap reads from disk when a non-empty file exists and otherwise downloads, decodes and
 * writes the file. clear empties the directory.
 */
package com.dorsarix.app.marketplace.wb.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.security.MessageDigest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class WbProductImageCache @Inject constructor(
    @ApplicationContext context: Context
) {
    /**
     * The directory is created when the instance is built, so later FileOutputStream calls find
     * their parent folder in place.
     */
    private val cacheDir: File = File(context.cacheDir, "wb-product-images").apply {
        mkdirs()
    }

    /**
     * URLs are trimmed, blanks dropped and duplicates removed before downloading; runCatching per
     * URL lets one failed download leave the rest to proceed.
     */
    suspend fun preloadAll(urls: Collection<String>) {
        val list = urls
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .distinct()
        if (list.isEmpty()) return
        withContext(Dispatchers.IO) {
            list.forEach { url ->
                runCatching { ensureCached(url) }
            }
        }
    }

    /**
     * Returns null for a null or blank URL, or when download or decode fails; a zero-length file
     * counts as not cached and is fetched again.
     */
    suspend fun loadBitmap(url: String?): Bitmap? {
        val safeUrl = url?.trim().orEmpty()
        if (safeUrl.isEmpty()) return null
        return withContext(Dispatchers.IO) {
            val file = fileFor(safeUrl)
            if (file.exists() && file.length() > 0L) {
                BitmapFactory.decodeFile(file.absolutePath)
            } else {
                runCatching {
                    URL(safeUrl).openStream().use { input ->
                        BitmapFactory.decodeStream(input)?.also { bitmap ->
                            FileOutputStream(file).use { out ->
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 88, out)
                            }
                        }
                    }
                }.getOrNull()
            }
        }
    }

    fun clear() {
        cacheDir.listFiles()?.forEach { it.delete() }
    }

    private fun ensureCached(url: String) {
        val file = fileFor(url)
        if (file.exists() && file.length() > 0L) return
        URL(url).openStream().use { input ->
            val bitmap = BitmapFactory.decodeStream(input) ?: return
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 88, out)
            }
            // Here the bitmap is only written to disk and never handed back, so its memory is
            // released at once.
            bitmap.recycle()
        }
    }

    // Cache file name is the hex SHA-256 of the URL.
    private fun fileFor(url: String): File {
        val digest = MessageDigest.getInstance("SHA-256").digest(url.toByteArray())
        // Each byte becomes two lowercase hex digits, so the 32-byte digest gives a 64-character
        // name.
        val name = digest.joinToString("") { "%02x".format(it) }
        return File(cacheDir, "$name.jpg")
    }
}
