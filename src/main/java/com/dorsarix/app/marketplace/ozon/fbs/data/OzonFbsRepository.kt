/*
 * Keeps a local DAO cache of Ozon FBS postings in step with the server and runs posting actions
 * through the marketplace API. Hub reads come from the DAO and are sorted or filtered by
 * OzonFbsPostingDisplay. syncPostings replaces the cached set with what the sync service returns,
 * while refreshPosting and lookupPostingByBarcode upsert single postings. The marking, ship and
 * carriage actions call the API first and then update the cache. Server work is wrapped by
 * runCatchingResult, which turns thrown exceptions into OzonFbsResult.Error, and label downloads
 * are retried while the error text suggests the label is still being generated.
 */
package com.dorsarix.app.marketplace.ozon.fbs.data

import android.content.Context
import android.util.Base64
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.ozon.fbs.OzonFbsPostingDisplay
import com.dorsarix.app.marketplace.ozon.fbs.data.local.OzonFbsDao
import com.dorsarix.app.marketplace.ozon.fbs.data.local.OzonFbsPostingEntity
import com.dorsarix.app.dorsarix.data.DorsarixDeviceService
import com.dorsarix.app.dorsarix.data.DorsarixApiProvider
import com.dorsarix.app.dorsarix.data.DorsarixOzonFbsSync
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import com.dorsarix.app.dorsarix.data.api.DorsarixMarketplaceApi
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonFbsAttachMarkingRequest
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonFbsLabelsRequest
import com.dorsarix.app.dorsarix.data.userFacingApiMessage
import com.squareup.moshi.Moshi
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay
import retrofit2.HttpException

@Singleton
class OzonFbsRepository @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val dao: OzonFbsDao,
    private val apiProvider: DorsarixApiProvider,
    private val dorsarixSession: DorsarixSessionRepository,
    private val dorsarixOzonFbsSync: DorsarixOzonFbsSync,
    private val dorsarixDeviceService: DorsarixDeviceService,
    private val moshi: Moshi
) {
    /**
     * This getter has no backing field, so each call reads the provider again and picks up
     * whatever marketplaceApi it currently holds.
     */
    private val api: DorsarixMarketplaceApi
        get() = apiProvider.marketplaceApi

    fun isConfigured(): Boolean =
        dorsarixSession.isActivated() && dorsarixSession.isMarketplaceOzonConfigured()

    suspend fun countPendingLocal(): Int = dao.countHub()

    suspend fun getHubPostings(): List<OzonFbsPostingEntity> =
        OzonFbsPostingDisplay.sortForHub(dao.getHubPostings())

    suspend fun getPendingPostings(): List<OzonFbsPostingEntity> = dao.getPendingQueue()

    /**
     * Keeps the hub sort order, so batch assembly walks postings in the order the hub shows them.
     */
    suspend fun getBatchAssemblyPostings(): List<OzonFbsPostingEntity> =
        getHubPostings().filter { OzonFbsPostingDisplay.isAwaitingAssembly(it) }

    suspend fun getPosting(postingNumber: String): OzonFbsPostingEntity? =
        dao.getByNumber(postingNumber.trim())

    suspend fun refreshLocalFromDb(): List<OzonFbsPostingEntity> = getHubPostings()

    /**
     * For example, with list [A, B, C]: a null or blank argument gives A, "B" gives C, "C" gives
     * null because getOrNull runs past the end, and an unknown number falls back to A.
     */
    suspend fun nextAwaitingAssembly(afterPostingNumber: String? = null): OzonFbsPostingEntity? {
        val list = getBatchAssemblyPostings()
        if (list.isEmpty()) return null
        if (afterPostingNumber.isNullOrBlank()) return list.first()
        val index = list.indexOfFirst { it.postingNumber == afterPostingNumber }
        return if (index < 0) list.first() else list.getOrNull(index + 1)
    }

    suspend fun clearLocalCache() {
        dao.clearAll()
    }

    suspend fun syncPostings(force: Boolean = false): OzonFbsResult<Int> = runCatchingResult {
        // Without configuration this returns Success(0) and leaves the cache untouched.
        if (!isConfigured()) return@runCatchingResult 0
        dorsarixDeviceService.heartbeat()
        val currentByNumber = dao.getAll().associateBy { it.postingNumber }
        // A null result means nothing to save, so the call reports the current cached count and
        // changes no rows.
        val toSave = dorsarixOzonFbsSync.syncPostings(currentByNumber, force = force)
            ?: return@runCatchingResult currentByNumber.size
        // An empty result wipes the whole cache and reports 0.
        if (toSave.isEmpty()) {
            dao.clearAll()
            return@runCatchingResult 0
        }
        // Stale rows are deleted before the upsert, so afterwards the table holds exactly the
        // returned postings.
        dao.deleteWhereNumberNotIn(toSave.map { it.postingNumber })
        dao.upsertAll(toSave)
        toSave.size
    }

    suspend fun refreshPosting(postingNumber: String, refresh: Boolean = true): OzonFbsPostingEntity? {
        val number = postingNumber.trim()
        // A blank number or a missing configuration skips the network and returns whatever is
        // stored.
        if (number.isEmpty() || !isConfigured()) return dao.getByNumber(number)
        // Any failure of the detail fetch is swallowed here, and the stored copy is returned
        // instead.
        val fresh = runCatching {
            dorsarixOzonFbsSync.fetchPostingDetail(number, refresh = refresh)
        }.getOrNull()
        if (fresh == null) {
            return dao.getByNumber(number)
        }
        // Keep the local "shipped" flag from the stored copy
        val existing = dao.getByNumber(number)
        dao.upsertAll(listOf(fresh.copy(locallyShipped = existing?.locallyShipped == true)))
        return fresh
    }

    /**
     * Matching goes by posting number, then order number, then barcodes parsed from each posting,
     * all case-insensitive. The first posting matching at the earliest stage wins.
     */
    fun findPostingByScan(postings: List<OzonFbsPostingEntity>, scan: String): OzonFbsPostingEntity? {
        val value = scan.trim()
        if (value.isEmpty()) return null
        postings.firstOrNull { it.postingNumber.equals(value, ignoreCase = true) }?.let { return it }
        postings.firstOrNull { it.orderNumber.equals(value, ignoreCase = true) }?.let { return it }
        for (posting in postings) {
            if (OzonFbsPostingDisplay.parseScanBarcodes(moshi, posting).any { it.equals(value, ignoreCase = true) }) {
                return posting
            }
        }
        return null
    }

    suspend fun lookupPostingByBarcode(barcode: String): OzonFbsResult<OzonFbsPostingEntity> =
        runCatchingResult {
            // error() throws IllegalStateException, and runCatchingResult turns its message into
            // the Error text.
            val posting = dorsarixOzonFbsSync.lookupByBarcode(barcode.trim())
                ?: error(ResStr.s(R.string.ozon_fbs_posting_not_found))
            dao.upsertAll(listOf(posting))
            posting
        }

    suspend fun attachMarking(
        postingNumber: String,
        sku: Long,
        unitIndex: Int,
        markingCode: String
    ): OzonFbsResult<Unit> = runCatchingResult {
        api.attachOzonFbsMarking(
            postingNumber,
            DorsarixOzonFbsAttachMarkingRequest(sku, unitIndex, markingCode)
        )
        // The refreshed posting is discarded, and a failed detail fetch does not fail the call
        // because refreshPosting falls back to the stored copy.
        refreshPosting(postingNumber, refresh = true)
    }

    suspend fun shipPosting(postingNumber: String): OzonFbsResult<Unit> = runCatchingResult {
        api.shipOzonFbsPosting(postingNumber)
        // The shipped flag is written before the refresh, so the refresh carries locallyShipped =
        // true into the fresh copy.
        dao.updateLocalShipped(postingNumber, true, "awaiting_deliver")
        refreshPosting(postingNumber, refresh = true)
    }

    /**
     * With the defaults, the first attempt runs at once. Each of up to 14 more attempts first
     * reports "index of 15" and waits 2 s. A non-retryable error returns at once. With maxAttempts
     * of 0, no request is made and the empty-label error is returned.
     */
    suspend fun downloadPackageLabel(
        postingNumber: String,
        maxAttempts: Int = 15,
        delayMs: Long = 2_000L,
        statusMessage: (suspend (String) -> Unit)? = null
    ): OzonFbsResult<File> {
        val number = postingNumber.trim()
        var lastError = ResStr.s(R.string.ozon_fbs_label_empty)
        repeat(maxAttempts) { index ->
            if (index > 0) {
                statusMessage?.invoke(
                    ResStr.s(R.string.ozon_fbs_waiting_label, index, maxAttempts)
                )
                delay(delayMs)
            }
            when (val attempt = downloadPackageLabelOnce(number)) {
                is OzonFbsResult.Success -> return attempt
                is OzonFbsResult.Error -> {
                    lastError = attempt.message
                    if (!isRetryableLabelError(attempt.message)) return attempt
                }
            }
        }
        return OzonFbsResult.Error(lastError)
    }

    private suspend fun downloadPackageLabelOnce(postingNumber: String): OzonFbsResult<File> =
        runCatchingResult {
            val resp = api.downloadOzonFbsLabels(
                DorsarixOzonFbsLabelsRequest(listOf(postingNumber.trim()))
            )
            val b64 = resp.fileBase64?.trim().orEmpty()
            if (b64.isEmpty()) error(ResStr.s(R.string.ozon_fbs_label_empty))
            val bytes = Base64.decode(b64, Base64.DEFAULT)
            val dir = File(appContext.getExternalFilesDir(null), "ozon_labels").also { it.mkdirs() }
            // Replacing slashes keeps the file inside ozon_labels. A later download of the same
            // posting overwrites the earlier file.
            val safeName = postingNumber.replace("/", "_")
            val file = File(dir, "label_$safeName.pdf")
            file.writeBytes(bytes)
            file
        }

    // Errors meaning the label is not generated yet and a retry may succeed
    private fun isRetryableLabelError(message: String): Boolean {
        // Lowercasing makes the substring match case-insensitive, so "LABELS_NOT_READY" from the
        // server matches.
        val text = message.lowercase()
        val keywords = listOf(
            "не получена", "not ready", "формирует", "подождите",
            "обрабатывает", "готов к отгрузке", "wrong_status", "labels_not_ready"
        )
        return keywords.any { text.contains(it) }
    }

    suspend fun confirmShipment(): OzonFbsResult<Unit> = runCatchingResult {
        api.confirmOzonFbsCarriage()
        // syncPostings catches its own errors, and its result is dropped here, so only a failed
        // carriage call makes this return Error.
        syncPostings(force = true)
    }

    /**
     * This changes only the local row and makes no API call.
     */
    suspend fun markPostingLocallyShipped(postingNumber: String) {
        dao.updateLocalShipped(postingNumber, true, "awaiting_deliver")
    }

    /**
     * The catch order matters. IllegalStateException carries messages raised by error().
     * HttpException keeps its status code and a user-facing message. Anything else falls back to
     * its message or its class name.
     */
    private suspend inline fun <T> runCatchingResult(crossinline block: suspend () -> T): OzonFbsResult<T> =
        try {
            OzonFbsResult.Success(block())
        } catch (e: IllegalStateException) {
            OzonFbsResult.Error(e.message ?: ResStr.s(R.string.error_generic))
        } catch (e: HttpException) {
            OzonFbsResult.Error(e.userFacingApiMessage(ResStr.s(R.string.ozon_fbs_api_error)), e.code())
        } catch (e: Throwable) {
            OzonFbsResult.Error(e.message ?: e.javaClass.simpleName)
        }
}
