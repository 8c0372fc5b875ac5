/*
 * Keeps a local store of marketplace assembly orders and supplies in step with the remote side,
 * and serves picking, marking and delivery screens from that store. The remote side is reached
 * either through an activated Dorsarix session or directly through the WB API with a stored token.
 * Sync methods fetch remote ids, statuses and orders, and copy locally scanned marking and sticker
 * data onto refetched rows. They then run optional enrichment steps (marking meta, stickers,
 * product cards), which fall back to the unenriched rows on failure, and upsert through the DAOs.
 * Methods returning WbResult map failures to WbResult.Error, using a pending Dorsarix revoke
 * message or parseError text, and rethrow coroutine cancellation; direct calls go through the
 * shared throttler after its sandboxMode is set, and many also through withRateLimitRetry for HTTP
 * 429. Marking codes are sent only through Dorsarix, and deliverSupply sends a supply only after
 * pending codes are attached and order meta validates.
 */
package com.dorsarix.app.marketplace.wb.data

import android.content.Context
import android.util.Log
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.ScanTraceLogger
import com.dorsarix.app.WbSgtinAttachTrace
import com.dorsarix.app.dorsarix.data.DeviceEventReporter
import com.dorsarix.app.dorsarix.data.DorsarixAuthEvents
import com.dorsarix.app.dorsarix.data.DorsarixDeviceService
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import com.dorsarix.app.dorsarix.data.DorsarixWbOrderSync
import com.dorsarix.app.marketplace.wb.WbApiConfig
import com.dorsarix.app.marketplace.wb.WbApiErrorMessages
import com.dorsarix.app.marketplace.wb.WbOrderDisplay
import com.dorsarix.app.marketplace.wb.WbSupplyDisplay
import com.dorsarix.app.marketplace.wb.WbSupplyQrParser
import com.dorsarix.app.marketplace.wb.data.api.dto.WbMetaDetailDto
import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderDto
import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderMetaRequest
import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderStatusRequest
import com.dorsarix.app.marketplace.wb.data.api.dto.WbSupplyDto
import com.dorsarix.app.marketplace.wb.data.api.dto.resolvedSupplyId
import com.dorsarix.app.marketplace.wb.data.local.WbOrderDao
import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity
import com.dorsarix.app.marketplace.wb.data.local.WbSupplyDao
import com.dorsarix.app.marketplace.wb.data.local.WbSupplyEntity
import com.dorsarix.app.marketplace.wb.domain.ChestnyZnakCodeNormalizer
import com.dorsarix.app.marketplace.wb.domain.ChestnyZnakMarkingParser
import com.dorsarix.app.marketplace.wb.domain.WbStickerMatcher
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.net.SocketTimeoutException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import org.json.JSONObject
import retrofit2.HttpException

/** Supplier statuses of orders waiting to be picked: "new" and "confirm". */
private val PICKING_SUPPLIER_STATUSES = setOf("new", "confirm")

/**
 * Singleton, so the throttler, the three caches and the scan trace logger it holds are shared by
 * every caller. Apart from those, order and supply state lives only in the DAOs.
 */
@Singleton
class WbOrderRepository @Inject constructor(
    @ApplicationContext context: Context,
    private val apiProvider: WbApiProvider,
    private val orderDao: WbOrderDao,
    private val supplyDao: WbSupplyDao,
    private val tokenRepository: WbTokenRepository,
    internal val throttler: WbRequestThrottler,
    private val productCardResolver: WbProductCardResolver,
    private val dorsarixSession: DorsarixSessionRepository,
    private val dorsarixDeviceService: DorsarixDeviceService,
    private val dorsarixWbOrderSync: DorsarixWbOrderSync,
    private val dorsarixAuthEvents: DorsarixAuthEvents,
    private val deviceEventReporter: DeviceEventReporter,
    private val productCardCache: WbProductCardCache,
    private val productImageCache: WbProductImageCache,
    private val supplyScreenCache: WbSupplyScreenCache,
) {

    // Evaluated on each access, so every call uses whatever instance the provider returns at that
    // moment rather than one captured at construction.
    internal val api get() = apiProvider.getApi()

    // The mode is chosen purely by session activation. Each branch between Dorsarix and the direct
    // WB API asks this again, so the mode can differ between two calls inside one method.
    private fun useDorsarix(): Boolean = dorsarixSession.isActivated()

    // True when either route is usable: an activated Dorsarix session or a stored WB token.
    private fun hasConnection(): Boolean = useDorsarix() || tokenRepository.hasToken()
    private val scanTraceLogger = ScanTraceLogger()

    // Gates the sync entry points, which return success with nothing done when this is false. With
    // Dorsarix active it reflects session activation, otherwise whether a token is stored.
    fun isWbMarketplaceConfigured(): Boolean =
        if (useDorsarix()) dorsarixSession.isActivated()
        else tokenRepository.hasToken()

    // Checks the active route without touching local data. Dorsarix needs a non-null heartbeat,
    // and the direct route needs a successful ping through the throttler.
    suspend fun testConnection(): WbResult<Unit> =
        runCatching {
            when {
                useDorsarix() -> {
                    dorsarixDeviceService.heartbeat()
                        ?: error(ResStr.s(R.string.wb_dorsarix_no_response))
                }
                else -> throttler.run {
                    val response = api.ping()
                    // The code is embedded as "HTTP <code>" so the failure branch can read it back
                    // with the regex. For example, a 401 ping gives the message "Ping: HTTP 401"
                    // and httpCode 401.
                    if (!response.isSuccessful) error("Ping: HTTP ${response.code()}")
                }
            }
            Unit
        }.fold(
            onSuccess = { WbResult.Success(it) },
            onFailure = { e ->
                // CancellationException is an IllegalStateException, so it must be rethrown first
                if (e is CancellationException) throw e
                when (e) {
                    is IllegalStateException -> {
                        // The code comes from a wrapped HttpException when there is one, else from
                        // the message text. A non-null code also makes reportWbError skip the
                        // device report.
                        val code = (e.cause as? HttpException)?.code()
                            ?: Regex("HTTP (\\d+)").find(e.message.orEmpty())?.groupValues?.get(1)?.toIntOrNull()
                        WbResult.Error(e.message ?: ResStr.s(R.string.error_generic), code).also {
                            reportWbError(it, null)
                        }
                    }
                    is HttpException -> {
                        // A pending Dorsarix revoke message, when one is returned, replaces the
                        // text parsed from the error body.
                        dorsarixAuthEvents.consumePendingRevokeMessage()?.let { msg ->
                            return@fold WbResult.Error(msg, e.code()).also { reportWbError(it, null) }
                        }
                        val code = e.code()
                        val msg = parseError(code, e.response()?.errorBody()?.string())
                        WbResult.Error(msg, e.code()).also { reportWbError(it, null) }
                    }
                    else -> {
                        // Any other failure keeps its message, or its class name when there is
                        // none. It has no HTTP code and is reported with the throwable attached.
                        val msg = e.message ?: e::class.java.simpleName
                        WbResult.Error(msg).also { reportWbError(it, e) }
                    }
                }
            },
        )

    // Clears only orders; supplies and the card, image and screen caches stay.
    suspend fun clearLocalOrders() {
        orderDao.clearAll()
    }
    // Wipes orders, supplies and all three caches. Afterwards isSupplyPrepared finds no supply
    // row, so prepareSupplyForScreen goes back to the network.
    suspend fun clearLocalMarketplaceCache() {
        orderDao.clearAll()
        supplyDao.clearAll()
        productCardCache.clear()
        productImageCache.clear()
        supplyScreenCache.clear()
    }

    // Both conditions are required: the screen cache flag, and a stored supply that is not done. A
    // missing supply row makes `?.done == false` false, so that supply counts as unprepared. The
    // id is trimmed for both lookups.
    suspend fun isSupplyPrepared(supplyId: String): Boolean =
        supplyScreenCache.isPrepared(supplyId.trim()) && supplyDao.getById(supplyId.trim())?.done == false

    /** Оставить в кэше экрана только открытые поставки из базы. */
    private suspend fun syncSupplyScreenCacheWithDb() {
        // Run after supply syncs and after delivery, so the screen cache is narrowed to ids still
        // open in the database.
        supplyScreenCache.retainOpen(supplyDao.getOpenSupplies().map { it.id })
    }

    /** Короткая метка текущего режима API. */
    fun apiModeLabel(): String = when {
        // Checked before the sandbox flag, so Dorsarix mode is reported even when sandbox is
        // enabled; production is shown only when neither applies.
        useDorsarix() -> ResStr.s(R.string.wb_api_mode_dorsarix)
        tokenRepository.isSandboxEnabled() -> ResStr.s(R.string.wb_api_mode_sandbox)
        else -> ResStr.s(R.string.wb_api_mode_production)
    }

    /**
     * Imports new and recent assembly orders for marking + pick list into local storage,
     * keeping the local marking and sticker data of orders that were already stored.
     * Returns the number of stored orders, or an error result.
     */
    suspend fun syncNewOrders(): WbResult<Int> =
        runCatching {
            // Being unconfigured is not an error: zero is reported and storage is left untouched.
            if (!isWbMarketplaceConfigured()) {
                return WbResult.Success(0)
            }
            if (!hasConnection()) {
                throw IllegalStateException(ResStr.s(R.string.wb_activate_device_in_settings))
            }

            if (useDorsarix()) {
                // Stored rows keyed by id are handed to the Dorsarix sync. A null result means
                // there is nothing to apply, and the current stored count is returned unchanged.
                val existing = orderDao.getAll().associateBy { it.id }
                val imported = dorsarixWbOrderSync.syncOrders(existing)
                    ?: return WbResult.Success(existing.size)
                // An empty but non-null result clears every local order, unlike null.
                if (imported.isEmpty()) {
                    orderDao.clearAll()
                    return WbResult.Success(0)
                }
                // Local assembly flags are merged before stale ids are deleted and the rest
                // upserted.
                val withLocalFlags = applyAssemblyFlagsFromRemote(imported)
                orderDao.deleteWhereIdNotIn(withLocalFlags.map { it.id })
                orderDao.upsertAll(withLocalFlags)
                return WbResult.Success(withLocalFlags.size)
            }

            // The throttler's sandboxMode is set here, so the direct calls that follow run in the
            // mode the token repository reports.
            val sandboxEnabled = tokenRepository.isSandboxEnabled().also { throttler.sandboxMode = it }
            // Snapshot taken before the fetch so the marking, sticker and assembly fields of
            // already stored orders can be copied onto the refetched ones.
            val existing = orderDao.getAll().associateBy { it.id }

            // Wrapped in withRateLimitRetry: 429 replies are retried with growing pauses, and
            // other HTTP codes surface as IllegalStateException with the parsed text.
            val newOrders = withRateLimitRetry(newOrdersFetch())
            // In sandbox only the new-orders list is used: no assembly history, no status request
            // and no enrichment.
            val recentAssembly = if (sandboxEnabled) {
                emptyList()
            } else {
                // Covers the last 30-day period, so orders that have left the new-orders list but
                // fall within that period are still imported.
                fetchRecentAssemblyOrders()
            }
            // Orders from both lists, each id once
            val candidates = (newOrders + recentAssembly).distinctBy { it.id }
            // Stored orders missing from the fetched lists are dropped only once both fetches
            // succeeded, so a failed fetch leaves storage as it was.
            orderDao.deleteWhereIdNotIn(candidates.map { it.id })
            // An empty candidate set has still run the delete above. It then reports zero without
            // requesting statuses.
            if (candidates.isEmpty()) {
                return WbResult.Success(0)
            }

            val newOrderIds = newOrders.map { it.id }.toSet()
            val statusById = if (sandboxEnabled) {
                emptyMap()
            } else {
                // Statuses are requested for all candidates. Ids absent from the reply fall back
                // per case below.
                fetchStatuses(candidates.map { it.id })
            }
            val now = System.currentTimeMillis()

            val entities = candidates.map { dto ->
                val status = when {
                    // Example: an id in the new list whose remote status is confirm is stored as
                    // confirm. An id in the new list but absent from the reply is stored as new.
                    // An id only in the recent list and absent from the reply is stored as
                    // confirm. In sandbox every candidate comes from the new list and is stored as
                    // new.
                    sandboxEnabled && dto.id in newOrderIds ->
                        "new"
                    dto.id in newOrderIds ->
                        statusById[dto.id] ?: "new"
                    else -> statusById[dto.id] ?: "confirm"
                }
                val prior = existing[dto.id]
                // Fields the remote lists do not carry are copied from the prior row, so scans,
                // stickers and assembly marks survive a resync. The prior size is kept only when
                // the DTO has neither techSize nor size.
                toEntity(dto, status, now).copy(
                    productSize = dto.resolveProductSizeLabel(prior?.productSize),
                    sgtinAttached = prior?.sgtinAttached == true,
                    scannedMarkingRaw = prior?.scannedMarkingRaw.orEmpty(),
                    markingMetaStatus = prior?.markingMetaStatus.orEmpty(),
                    markingValidationDetail = prior?.markingValidationDetail.orEmpty(),
                    stickerNumber = prior?.stickerNumber.orEmpty(),
                    stickerBarcode = prior?.stickerBarcode.orEmpty(),
                    locallyAssembled = prior?.locallyAssembled == true,
                )
            }
            val enriched = if (sandboxEnabled) {
                entities
            } else {
                enrichOrdersForPicking(entities)
            }
            orderDao.upsertAll(enriched)
            WbResult.Success(enriched.size)
        }.getOrElse { error ->
            when {
                error is CancellationException -> throw error
                // An HttpException that reaches this point came from a call outside
                // withRateLimitRetry, because that wrapper turns its own HTTP failures into
                // IllegalStateException.
                error is HttpException -> {
                    dorsarixAuthEvents.consumePendingRevokeMessage()?.let { msg ->
                        val err = WbResult.Error(msg, error.code())
                        reportWbError(err)
                        return err
                    }
                    val msg = parseError(error.code(), error.response()?.errorBody()?.string())
                    val err = WbResult.Error(msg, error.code())
                    reportWbError(err)
                    err
                }
                error is IllegalStateException -> {
                    val httpCode = (error.cause as? HttpException)?.code()
                        ?: Regex("""HTTP (\d+)""").find(error.message.orEmpty())
                            ?.groupValues?.get(1)?.toIntOrNull()
                    val err = WbResult.Error(
                        error.message ?: ResStr.s(R.string.error_generic),
                        httpCode,
                    )
                    reportWbError(err)
                    err
                }
                else -> {
                    val err = WbResult.Error(error.message ?: error.javaClass.simpleName)
                    reportWbError(err, error)
                    err
                }
            }
        }

    private suspend fun fetchRecentAssemblyOrders(): List<WbOrderDto> {
        // The period bounds are Unix seconds; 2592000 = 30 × 86400.
        val dateToSec = System.currentTimeMillis() / 1000L
        // Look back 30 days.
        val dateFromSec = dateToSec - 2592000L
        return fetchAssemblyOrdersInPeriod(dateFromSec, dateToSec)
    }

    /**
     * All assembly orders for [dateFromSec]..[dateToSec], fetched page by page up to [maxPages] pages.
     */
    private suspend fun fetchAssemblyOrdersInPeriod(
        dateFromSec: Long,
        dateToSec: Long,
        maxPages: Int = 40,
    ): List<WbOrderDto> {
        val all = ArrayList<WbOrderDto>()
        // The cursor starts at 0, LongRef's default, which is sent as the first page's cursor.
        val nextCursor = Ref.LongRef()
        var pages = 0
        // Stops at an empty page, at a next cursor of 0, or after maxPages pages. With the default
        // of 40, a period holding more pages is cut off and the orders gathered so far are
        // returned.
        while (pages < maxPages) {
            // Each page gets its own 429 retry budget.
            val page = withRateLimitRetry { fetchAssemblyOrdersPage(nextCursor, dateFromSec, dateToSec) }
            if (page.orders.isEmpty()) break
            all += page.orders
            if (page.next == 0L) break
            nextCursor.element = page.next
            pages++
        }
        return all
    }

    /**
     * Walks back through assembly order history in 30-day windows (at most 8) and collects
     * orders whose supply id matches [supplyId], keyed by order id.
     */
    private suspend fun collectAssemblyDtosForSupplyFromHistory(supplyId: String): Map<Long, WbOrderDto> {
        // Blank ids return an empty map without any request.
        val needle = supplyId.trim()
        if (needle.isEmpty()) return emptyMap()
        val found = LinkedHashMap<Long, WbOrderDto>()
        val windowSec = 2592000L
        var windowEnd = System.currentTimeMillis() / 1000L
        // Windows never start before epoch 0, and the loop ends once a window reaches it.
        var windowStart = (windowEnd - windowSec).coerceAtLeast(0L)
        var pass = 0
        // Example: at now = 100,000,000 s the windows are [97,408,000, 100,000,000], then
        // [94,816,000, 97,408,000], and so on. Each window is fetched with up to 40 pages. A
        // boundary second falls in two windows, but the map keeps one entry per order id.
        while (pass < WbApiConfig.SUPPLY_FALLBACK_ASSEMBLY_WINDOWS) {
            val orders = fetchAssemblyOrdersInPeriod(windowStart, windowEnd)
            for (dto in orders) {
                val sid = dto.resolvedSupplyId()
                if (supplyIdsMatch(sid, needle)) {
                    // A later window's DTO for the same id replaces the earlier one while keeping
                    // its original insertion position.
                    found[dto.id] = dto
                }
            }
            if (windowStart == 0L) break
            pass++
            windowEnd = windowStart
            windowStart = (windowEnd - windowSec).coerceAtLeast(0L)
        }
        if (found.isNotEmpty()) {
            Log.d(
                "WbSupply",
                "order-ids empty/failed; assembly history matched ${found.size} for supplyId=$needle",
            )
        }
        return found
    }

    // Comparison is trimmed and case-insensitive. A blank side never matches, so orders without a
    // supply id are never collected.
    private fun supplyIdsMatch(remote: String?, expected: String): Boolean {
        val a = remote?.trim().orEmpty()
        val b = expected.trim()
        if (a.isEmpty() || b.isEmpty()) return false
        return a.equals(b, ignoreCase = true)
    }

    // Pages the same way as fetchAssemblyOrdersInPeriod but returns as soon as a page holds the
    // order, skipping the remaining pages. It returns null after an empty page, the last page, or
    // 40 pages.
    private suspend fun findOrderInAssemblyPeriod(
        orderId: Long,
        dateFromSec: Long,
        dateToSec: Long,
    ): WbOrderDto? {
        val nextCursor = Ref.LongRef()
        var pages = 0
        val maxPages = 40
        while (pages < maxPages) {
            val page = withRateLimitRetry {
                findAssemblyOrdersPage(nextCursor, dateFromSec, dateToSec)
            }
            page.orders.firstOrNull { it.id == orderId }?.let { return it }
            if (page.orders.isEmpty() || page.next == 0L) return null
            nextCursor.element = page.next
            pages++
        }
        return null
    }

    // ── Sync ──────────────────────────────────────────────────────────────

        suspend fun syncOrderStatuses(): WbResult<Unit> { return try {
        // Only rows in these three statuses are refreshed; rows in any other status stay as
        // stored.
        val orders = orderDao.getByStatus("new") +
            orderDao.getByStatus("confirm") +
            orderDao.getByStatus("complete")
        if (orders.isEmpty()) return WbResult.Success(Unit)

        // Any HTTP failure in the status request ends the whole refresh in the catch blocks below,
        // before any row is written.
        val statusMap = fetchStatuses(orders.map { it.id })
        orders.forEach { order ->
            val newStatus = statusMap[order.id] ?: order.supplierStatus
            orderDao.updateStatus(order.id, newStatus, order.sgtinAttached)
        }
        WbResult.Success(Unit)
    } catch (e: CancellationException) {
        // CancellationException is an IllegalStateException, so it has to be caught first
        throw e
    } catch (e: IllegalStateException) {
        val code = (e.cause as? HttpException)?.code()
            ?: Regex("HTTP (\\d+)").find(e.message ?: "")
                ?.groupValues?.get(1)?.toIntOrNull()
        WbResult.Error(e.message ?: ResStr.s(R.string.error_generic), code).also { reportWbError(it) }
    } catch (e: HttpException) {
        dorsarixAuthEvents.consumePendingRevokeMessage()?.let { message ->
            return WbResult.Error(message, e.code()).also { reportWbError(it) }
        }
        WbResult.Error(
            message = parseError(e.code(), e.response()?.errorBody()?.string()),
            httpCode = e.code()
        ).also { reportWbError(it) }
    } catch (e: Throwable) {
        WbResult.Error(e.message ?: e::class.java.simpleName).also { reportWbError(it, e) }
    } }

    // ── Picking queue ─────────────────────────────────────────────────────

    suspend fun getPickingOrders(): List<WbOrderEntity> = orderDao.getPickingQueue()

        suspend fun getPickingOrdersForSupply(supplyId: String): List<WbOrderEntity> {
        // Blank ids return an empty list before touching the DAO.
        val normalized = supplyId.trim()
        if (normalized.isEmpty()) return emptyList()
        // Example: confirm #5, new #3, complete #9 and new #7 come out as new #7, new #3, confirm
        // #5, complete #9. Orders are sorted by rank first, then by higher id first.
        return orderDao.getBySupplyId(normalized).sortedWith(
            compareBy<WbOrderEntity> { supplyOrderSortRank(it.supplierStatus) }
                .thenByDescending { it.id }
        )
    }

    // Any status other than new or confirm, blank included, ranks last.
    internal fun supplyOrderSortRank(status: String): Int = when (status) {
        "new" -> 0
        "confirm" -> 1
        else -> 2
    }

    suspend fun refreshRemoteAssemblyState(supplyId: String? = null) {
        // Silent no-op when there is no route to fetch from. Unlike the sync methods, it returns
        // nothing to report.
        if (!isWbMarketplaceConfigured() || !hasConnection()) return
        // In sandbox mode nothing is refreshed unless useDorsarix() is true.
        if (!useDorsarix() && tokenRepository.isSandboxEnabled()) return
        // Without a supply id it works on the whole picking queue; with one, it works on that
        // supply's stored orders.
        val entities = if (supplyId.isNullOrBlank()) {
            orderDao.getPickingQueue()
        } else {
            orderDao.getBySupplyId(supplyId.trim())
        }
        if (entities.isEmpty()) return
        // Only marking meta and assembly flags are refreshed here, not stickers or cards. Meta
        // failures per chunk are swallowed inside enrichMarkingFromWbMeta, so the upsert still
        // runs with the merged local values.
        val enriched = enrichMarkingFromWbMeta(entities)
        val withFlags = applyAssemblyFlagsFromRemote(enriched)
        orderDao.upsertAll(withFlags)
    }

    // Filters the picking queue through the display rule for the assembly batch, with no network
    // access.
    suspend fun getBatchAssemblyOrders(): List<WbOrderEntity> =
        getPickingOrders().filter { WbOrderDisplay.isInAssemblyBatch(it) }

    suspend fun getBatchAssemblyOrdersForSupply(supplyId: String): List<WbOrderEntity> =
        getPickingOrdersForSupply(supplyId).filter { WbOrderDisplay.isInAssemblyBatch(it) }

    suspend fun getOpenSupplies(): List<WbSupplyEntity> = supplyDao.getOpenSupplies()

    // Only the ids of locally open supplies are offered to the parser as candidates.
    suspend fun findSupplyIdByScan(scan: String): String? =
        WbSupplyQrParser.resolveSupplyId(
            scan,
            supplyDao.getOpenSupplies().map { it.id }
        )

    // Builds one row per open supply from stored data only.
    suspend fun getOpenSupplyProgressRows(): List<SupplyProgressRow> {
        return supplyDao.getOpenSupplies().map { supply ->
            val orders = orderDao.getBySupplyId(supply.id)
            // Without local orders, fall back to the counters stored on the supply itself
            val (assembled, total) = if (orders.isNotEmpty()) {
                WbSupplyDisplay.progress(orders)
            } else {
                // Counters below zero are shown as zero.
                supply.assembledCount.coerceAtLeast(0) to supply.ordersCount.coerceAtLeast(0)
            }
            SupplyProgressRow(
                supply,
                orders,
                assembled,
                total
            )
        }
    }

    // Realigns stored orders with every open supply without syncing the supply list first, unlike
    // refreshSupplyLinks.
    suspend fun refreshOpenSupplyOrdersForList() {
        alignOrdersToOpenSupplies()
    }

    /**
     * Sends a heartbeat when Dorsarix is used, then syncs supplies and new orders.
     * Failures are reported and returned as [WbResult.Error].
     */
    suspend fun syncMarketplace(): WbResult<Unit> {
        return try {
            if (!isWbMarketplaceConfigured()) return WbResult.Success(Unit)
            // The heartbeat result is not checked here; only a thrown failure ends in the catch
            // blocks.
            if (useDorsarix()) {
                dorsarixDeviceService.heartbeat()
            }
            // Supplies are synced first because order enrichment reads the open supply ids from
            // the supply table. A sub-sync error is rethrown as an IllegalStateException carrying
            // only its message, so the code survives only if that message contains "HTTP <code>".
            when (val syncSup = syncSupplies()) {
                is WbResult.Error -> throw IllegalStateException(syncSup.message)
                is WbResult.Success -> Unit
            }
            when (val sync = syncNewOrders()) {
                is WbResult.Error -> throw IllegalStateException(sync.message)
                is WbResult.Success -> Unit
            }
            WbResult.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: IllegalStateException) {
            // HTTP code comes from the wrapped HttpException or from an "HTTP <code>" message
            val error = WbResult.Error(e.message ?: ResStr.s(R.string.error_generic), (e.cause as? HttpException)?.code()
                ?: Regex("HTTP (\\d+)").find(e.message.orEmpty())?.groupValues?.get(1)?.toIntOrNull()
            )
            reportWbError(error)
            error
        } catch (e: HttpException) {
            dorsarixAuthEvents.consumePendingRevokeMessage()?.let { revokeMessage ->
                val error = WbResult.Error(revokeMessage, e.code())
                reportWbError(error)
                return error
            }
            val error = WbResult.Error(parseError(e.code(), e.response()?.errorBody()?.string()), e.code())
            reportWbError(error)
            error
        } catch (e: Throwable) {
            val error = WbResult.Error(e.message ?: e.javaClass.simpleName)
            reportWbError(error, e)
            error
        }
    }

    suspend fun syncSupplyOrders(supplyId: String): WbResult<Unit> {
        return try {
            val normalizedSupplyId = supplyId.trim()
            // A blank id, or no configured route, counts as success with nothing done.
            if (normalizedSupplyId.isEmpty()) return WbResult.Success(Unit)
            if (!isWbMarketplaceConfigured() || !hasConnection()) {
                return WbResult.Success(Unit)
            }
            // Syncs the full supply list first; a failure there aborts before any order work.
            when (val syncSup = syncSupplies()) {
                is WbResult.Error -> throw IllegalStateException(syncSup.message)
                is WbResult.Success -> Unit
            }
            // Assembly history is searched when the supply-orders endpoint returns no ids.
            ensureSupplyOrdersMaterialized(normalizedSupplyId, searchHistoryIfEmpty = true)
            WbResult.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: IllegalStateException) {
            val error = WbResult.Error(
                e.message ?: ResStr.s(R.string.error_generic),
                (e.cause as? HttpException)?.code()
                    ?: Regex("HTTP (\\d+)").find(e.message.orEmpty())?.groupValues?.get(1)?.toIntOrNull(),
            )
            reportWbError(error)
            error
        } catch (e: HttpException) {
            dorsarixAuthEvents.consumePendingRevokeMessage()?.let { revokeMessage ->
                val error = WbResult.Error(revokeMessage, e.code())
                reportWbError(error)
                return error
            }
            val error = WbResult.Error(parseError(e.code(), e.response()?.errorBody()?.string()), e.code())
            reportWbError(error)
            error
        } catch (e: Throwable) {
            val error = WbResult.Error(e.message ?: e.javaClass.simpleName)
            reportWbError(error, e)
            error
        }
    }

    /**
     * Перед открытием экрана: заказы поставки и карточки товаров.
     * Повторный вход в подготовленную поставку — сразу [getPickingOrdersForSupply], без сети.
     */
    suspend fun prepareSupplyForScreen(
        supplyId: String,
        forceRefresh: Boolean
    ): List<WbOrderEntity> {
        val normalizedSupplyId = supplyId.trim()
        if (normalizedSupplyId.isEmpty()) return emptyList()

        // Unless forceRefresh is set, a supply that is marked prepared and still open is served
        // from storage without any request.
        if (!forceRefresh && isSupplyPrepared(normalizedSupplyId)) {
            return getPickingOrdersForSupply(normalizedSupplyId)
        }

        // When unconfigured, offline, or in sandbox without Dorsarix, it serves local rows and
        // leaves the supply unprepared.
        if (!isWbMarketplaceConfigured() || !hasConnection() || (!useDorsarix() && tokenRepository.isSandboxEnabled())) {
            return getPickingOrdersForSupply(normalizedSupplyId)
        }

        ensureSupplyOrdersMaterialized(normalizedSupplyId, searchHistoryIfEmpty = true)
        var orders = getPickingOrdersForSupply(normalizedSupplyId)
        // When no orders exist after materializing, the prepared flag is cleared so the next visit
        // tries the network again.
        if (orders.isEmpty()) {
            supplyScreenCache.invalidate(normalizedSupplyId)
            return orders
        }

        // Enrichment runs on the supply's rows, which are written back and read again. The
        // returned list therefore has the DAO's ordering and stored values.
        orders = enrichOrdersForPicking(orders)
        orderDao.upsertAll(orders)
        orders = getPickingOrdersForSupply(normalizedSupplyId)

        // The card prefetch writes missing card fields to storage after the list above was read.
        // Those fields appear on the next read rather than in the returned list. Only after the
        // prefetch is the supply marked prepared.
        prefetchProductCardsForOrders(orders)
        supplyScreenCache.markPrepared(normalizedSupplyId)
        return orders
    }

    private suspend fun prefetchProductCardsForOrders(orders: List<WbOrderEntity>): List<WbProductCardInfo> {
        if (!isWbMarketplaceConfigured() || !hasConnection()) return emptyList()

        // Only orders with both card ids set and without server card data need a card.
        val cardsToFetch = orders
            .filter { it.nmId > 0L && it.chrtId > 0L && !hasServerCardData(it) }
        if (cardsToFetch.isEmpty()) return emptyList()

        val cards = linkedMapOf<Pair<Long, Long>, WbProductCardInfo>()
        // Example: 85 distinct (nmId, chrtId) pairs are requested in batches of 40, 40 and 5. A
        // failing batch is logged and contributes nothing, while the other batches still apply.
        cardsToFetch
            .map { Pair(it.nmId, it.chrtId) }
            .distinct()
            .chunked(40)
            .forEach { batch ->
                val loaded = try {
                    if (useDorsarix()) {
                        dorsarixWbOrderSync.fetchProductCards(batch)
                    } else {
                        productCardResolver.resolveCardDetails(batch)
                    }
                } catch (err: Throwable) {
                    Log.w("WbOrderRepository", "prefetchProductCardsForOrders failed", err)
                    emptyMap()
                }
                cards.putAll(loaded)
            }
        if (cards.isEmpty()) return cards.values.toList()

        // Cards are cached before merging, and the merge fills only blank order fields.
        productCardCache.putAll(cards)
        val updatedOrders = mergeProductCardFieldsIntoOrders(orders, cards)
        orderDao.upsertAll(updatedOrders)
        return cards.values.toList()
    }

    suspend fun preloadProductImages(cards: Collection<WbProductCardInfo>) {
        // Blank URLs are dropped before preloading.
        productImageCache.preloadAll(cards.map { it.photoUrl }.filter { it.isNotBlank() })
    }

    // Only a non-null card is cached, and the cache itself ignores keys with nmId ≤ 0.
    private suspend fun fetchAndCacheProductCard(nmId: Long, chrtId: Long): WbProductCardInfo? {
        val card = if (useDorsarix()) {
            dorsarixWbOrderSync.fetchProductCards(listOf(Pair(nmId, chrtId))).values.firstOrNull()
        } else {
            productCardResolver.load(nmId, chrtId)
        }
        if (card != null) {
            productCardCache.put(nmId, chrtId, card)
        }
        return card
    }

    // Does nothing when unconfigured, offline, or in direct sandbox mode. It also skips the
    // realign when the supply sync returned an error.
    suspend fun refreshSupplyLinks() {
        if (!isWbMarketplaceConfigured() || !hasConnection() || (!useDorsarix() && tokenRepository.isSandboxEnabled())) return
        val syncResult = syncSupplies()
        if (syncResult !is WbResult.Success) return
        alignOrdersToOpenSupplies()
    }

    /**
     * Синхронизирует поставки и сравнивает набор id открытых поставок до и после.
     *
     * Прямой WB (не Dorsarix): при том же наборе id открытых поставок дополнительно сверяются наборы
     * id заказов **и** `WbOrderEntity.supplierStatus` с сервером.
     * Dorsarix: при том же наборе для каждой поставки вызывается [ensureSupplyOrdersMaterialized]
     * и сравниваются id заказов до и после.
     *
     * Без подключения WB или в демо-режиме (Dorsarix выключена и WB sandbox) возвращает [WbResult.Success] с `false`.
     * При изменениях вызывается [WbOrderRepository.alignOrdersToOpenSupplies].
     *
     * @return [WbResult.Success] с `true`, если что-то изменилось, иначе с `false`; [WbResult.Error] при сбое.
     */
    suspend fun syncSuppliesIfChangedAndRefreshLinks(): WbResult<Boolean> {
        return try {
            if (!isWbMarketplaceConfigured() || !hasConnection()) {
                return WbResult.Success(false)
            }
            // The sandbox check applies only to the direct WB path. With Dorsarix enabled, the
            // sandbox flag does not stop the check.
            if (!useDorsarix() && tokenRepository.isSandboxEnabled()) {
                return WbResult.Success(false)
            }
            val idsBefore = supplyDao.getOpenSupplies().map { it.id }.toSet()
            when (val sync = syncSupplies()) {
                is WbResult.Error -> throw IllegalStateException(sync.message)
                is WbResult.Success -> Unit
            }
            val idsAfter = supplyDao.getOpenSupplies().map { it.id }.toSet()
            var changed = idsBefore != idsAfter
            if (!changed) {
                if (!useDorsarix()) {
                    // Набор открытых поставок тот же: сверяем id заказов и их статусы с сервером.
                    val remoteUnionAllOpenSupplies = mutableSetOf<Long>()
                    val localStatusById = mutableMapOf<Long, String?>()
                    for (sid in idsAfter) {
                        val locals = orderDao.getBySupplyId(sid)
                        val localIds = locals.map { it.id }.toSet()
                        // Makes one request per open supply, each with 429 retries. An HTTP
                        // failure aborts the whole check as an error.
                        val remoteIds = withRateLimitRetry(supplyOrderIdsFetch(sid)).allIds().toSet()
                        // A supply with no orders on either side also counts as changed, so such a
                        // supply makes every call report a change. Any mismatch stops the scan at
                        // the first mismatching supply.
                        if ((remoteIds.isEmpty() && localIds.isEmpty()) || remoteIds != localIds) {
                            changed = true
                            break
                        }
                        locals.forEach { e -> localStatusById[e.id] = e.supplierStatus }
                        remoteUnionAllOpenSupplies.addAll(remoteIds)
                    }
                    // Statuses are compared only when every supply's id set matched. A local order
                    // whose id is missing from the status reply counts as changed.
                    if (!changed && remoteUnionAllOpenSupplies.isNotEmpty()) {
                        val remoteStatusById = fetchStatuses(remoteUnionAllOpenSupplies.toList())
                        for ((id, localStatus) in localStatusById) {
                            val remoteStatus = remoteStatusById[id]
                            if (remoteStatus == null || remoteStatus != localStatus) {
                                changed = true
                                break
                            }
                        }
                    }
                } else {
                    for (sid in idsAfter) {
                        val before = orderDao.getBySupplyId(sid).map { it.id }.toSet()
                        // On the Dorsarix path the check itself writes: each supply's orders are
                        // materialized before the id sets are compared.
                        ensureSupplyOrdersMaterialized(sid, searchHistoryIfEmpty = false)
                        val after = orderDao.getBySupplyId(sid).map { it.id }.toSet()
                        if (after != before) {
                            changed = true
                            break
                        }
                    }
                }
            }
            if (changed) {
                alignOrdersToOpenSupplies()
            }
            WbResult.Success(changed)
        } catch (e: CancellationException) {
            throw e
        } catch (e: IllegalStateException) {
            val httpCode = (e.cause as? HttpException)?.code()
                ?: Regex("""HTTP (\d+)""").find(e.message.orEmpty())?.groupValues?.get(1)?.toIntOrNull()
            val err = WbResult.Error(e.message ?: ResStr.s(R.string.error_generic), httpCode)
            reportWbError(err)
            err
        } catch (e: HttpException) {
            // A pending Dorsarix revoke message takes priority over the parsed response body.
            val dorsarixRevoke = dorsarixAuthEvents.consumePendingRevokeMessage()
            if (dorsarixRevoke != null) {
                val err = WbResult.Error(dorsarixRevoke, e.code())
                reportWbError(err)
                err
            } else {
                val code = e.code()
                val body = e.response()?.errorBody()?.string()
                val err = WbResult.Error(parseError(code, body), code)
                reportWbError(err)
                err
            }
        } catch (e: Throwable) {
            val err = WbResult.Error(e.message ?: e.javaClass.simpleName)
            reportWbError(err, e)
            err
        }
    }

    suspend fun ensureSupplyOrdersMaterialized(
        supplyId: String,
        searchHistoryIfEmpty: Boolean,
    ) {
        // Returns quietly when offline, in direct sandbox mode, or for a blank id; callers get no
        // signal that nothing was loaded.
        if (!hasConnection()) return
        if (!useDorsarix() && tokenRepository.isSandboxEnabled()) {
            return
        }
        val id = supplyId.trim()
        if (id.isEmpty()) return
        if (useDorsarix()) {
            try {
                // All stored rows, keyed by id, are given to the Dorsarix loader along with the
                // supply id.
                val byId = orderDao.getAll().associateBy { it.id }
                val orders = dorsarixWbOrderSync.loadSupplyOrders(id, byId)
                val safe = applyAssemblyFlagsFromRemote(orders)
                orderDao.upsertAll(safe)
            } catch (e: Throwable) {
                // Cancellation anywhere in the cause chain is rethrown. Other failures are logged
                // and sent as a device event, not thrown.
                if (isCoroutineCancellation(e)) throw e
                Log.e("WbSupply", "ensureSupplyOrdersMaterialized failed supplyId=$id", e)
                deviceEventReporter.report(
                    message = "Загрузка заказов поставки: ${e.javaClass.simpleName}",
                    module = "marketplace",
                )
            }
            return
        }

        throttler.sandboxMode = tokenRepository.isSandboxEnabled()
        // A failing ids request is logged and treated as no ids, which moves the lookup to
        // assembly history.
        val orderIds = runCatching {
            withRateLimitRetry {
                throttler.run { ensureSupplyOrdersMaterializedResponse(id) }.allIds()
            }
        }.getOrElse { error ->
            Log.w("WbSupply", "getSupplyOrderIds failed supplyId=$id", error)
            emptyList()
        }

        val supplyOrderIds = orderIds.toSet()
        // Если эндпоинт не вернул id, заказы поставки ищем в истории сборочных заданий.
        val historyDtos: Map<Long, WbOrderDto> = when {
            supplyOrderIds.isNotEmpty() -> emptyMap()
            // History is searched when the endpoint gave nothing and either the caller asked for
            // the search or the supply has no stored orders yet. With stored orders and
            // searchHistoryIfEmpty false, nothing is targeted and the method returns after
            // logging.
            searchHistoryIfEmpty || orderDao.getBySupplyId(id).isEmpty() ->
                collectAssemblyDtosForSupplyFromHistory(id)
            else -> emptyMap()
        }

        // Endpoint ids take precedence; history keys are used only when the endpoint list is
        // empty.
        val targetOrderIds = (if (supplyOrderIds.isNotEmpty()) supplyOrderIds else historyDtos.keys).toList()
        if (targetOrderIds.isEmpty()) {
            Log.w(
                "WbSupply",
                "ensureSupplyOrdersMaterialized: no order ids for supplyId=$id " +
                    "(orderIdsEndpoint=${orderIds.size}, history=${historyDtos.size})",
            )
            return
        }
        // Statuses are fetched once for the whole target list. An id absent from the reply keeps
        // its stored status, or becomes confirm if it is not stored.
        val statusByOrder = fetchStatuses(targetOrderIds)
        val now = System.currentTimeMillis()
        // Для заказов, которых нет в базе, подтягиваем недавние сборочные задания.
        val missingOrderIds = targetOrderIds.filter { orderDao.getById(it) == null }
        // The 30-day assembly list is fetched at most once, and only when some target id is not
        // stored.
        val recentById = if (missingOrderIds.isEmpty()) {
            emptyMap()
        } else {
            fetchRecentAssemblyOrders().associateBy { it.id }
        }
        val entities = buildList {
            targetOrderIds.forEach { orderId ->
                val existing = orderDao.getById(orderId)
                val status = statusByOrder[orderId] ?: existing?.supplierStatus ?: "confirm"
                if (existing == null) {
                    // For an unstored id the DTO is looked up in the recent 30 days, then in the
                    // history hits, then by a full per-order search. That last search runs only
                    // when the ids came from the endpoint, and it can cost up to 24 periods of 40
                    // pages each.
                    val dtoById = recentById[orderId]
                        ?: historyDtos[orderId]
                        ?: if (orderIds.isNotEmpty()) findOrderDtoById(orderId) else null
                    if (dtoById != null) {
                        // The supply id is forced to the requested one, even if the DTO names
                        // another supply or none.
                        add(toEntity(dtoById, status, now).copy(supplyId = id))
                    } else {
                        // When no DTO is found, a placeholder row keeps the order in the supply,
                        // and later enrichment fills in what it can.
                        add(stubOrderEntity(orderId, id, status, now))
                    }
                } else if (!supplyIdsMatch(existing.supplyId, id) || existing.supplierStatus != status) {
                    // Stored rows with a different supply or status are updated in place rather
                    // than added to the list, so they skip the enrichment below.
                    orderDao.updateStatusAndSupply(
                        orderId = orderId,
                        status = status,
                        supplyId = id,
                        sgtinAttached = existing.sgtinAttached,
                    )
                }
            }
        }
        if (entities.isEmpty()) return
        // В песочнице сохраняем сразу, без WB-метаданных.
        if (tokenRepository.isSandboxEnabled()) {
            orderDao.upsertAll(entities)
            return
        }
        try {
            // Meta, stickers and card sizes are applied in sequence, then assembly flags. If
            // anything in this chain throws, the unenriched rows are saved instead, so the orders
            // still reach storage.
            val enriched = enrichMarkingFromWbMeta(entities)
            val stickerEnriched = enrichStickerNumbers(enriched)
            val withSizes = enrichProductSizes(stickerEnriched)
            orderDao.upsertAll(applyAssemblyFlagsFromRemote(withSizes))
        } catch (e: Throwable) {
            Log.e("WbSupply", "enrichment failed; saving base orders supplyId=$id", e)
            orderDao.upsertAll(entities)
        }
    }

    // Public wrapper that always searches history when the endpoint has no ids.
    suspend fun alignOrdersForSupply(supplyId: String) {
        ensureSupplyOrdersMaterialized(supplyId, searchHistoryIfEmpty = true)
    }

    // Each open supply is materialized without a history search. A failure for one supply is
    // logged and the loop continues with the next.
    private suspend fun alignOrdersToOpenSupplies() {
        if (!hasConnection()) return
        if (!useDorsarix() && tokenRepository.isSandboxEnabled()) return
        val openSupplies = supplyDao.getOpenSupplies()
        if (openSupplies.isEmpty()) return
        for (supply in openSupplies) {
            runCatching { ensureSupplyOrdersMaterialized(supply.id, searchHistoryIfEmpty = false) }
                .onFailure { e ->
                    Log.e("WbSupply", "alignOrdersToOpenSupplies failed supplyId=${supply.id}", e)
                }
        }
    }

    private suspend fun closeSuppliesMissingFromActiveSync(activeIds: Set<String>) {
        // An empty active set closes nothing, so an empty sync result cannot mark every local
        // supply done.
        if (activeIds.isEmpty()) return
        val openLocal = supplyDao.getOpenSupplies()
        val toClose = openLocal.filter { it.id !in activeIds }
        if (toClose.isEmpty()) return
        // Closing only sets done on the stored copy; rows are not deleted.
        supplyDao.upsertAll(
            toClose.map { it.copy(done = true) },
        )
    }

    // RETURNS is always empty. The other tabs map one-to-one to the supplier statuses new, confirm
    // and complete.
    suspend fun getOrdersByTab(tab: WbOrdersTab): List<WbOrderEntity> = when (tab) {
        WbOrdersTab.NEW -> orderDao.getByStatus("new")
        WbOrdersTab.IN_PROGRESS -> orderDao.getByStatus("confirm")
        WbOrdersTab.COMPLETED -> orderDao.getByStatus("complete")
        WbOrdersTab.RETURNS -> emptyList()
    }

    suspend fun markOrderLocallyAssembled(orderId: Long) {
        val order = orderDao.getById(orderId) ?: return
        // A new order moves to confirm locally; any other status is kept as it is while the local
        // assembly flag is set.
        val nextStatus = if (order.supplierStatus == "new") "confirm" else order.supplierStatus
        orderDao.updateLocalAssembly(orderId, true, nextStatus)
    }

    fun findOrderByStickerScan(orders: List<WbOrderEntity>, scan: String): WbOrderEntity? =
        WbStickerMatcher.findOrder(orders, scan)

    fun normalizeStickerScan(raw: String): String = WbStickerMatcher.cleanScan(raw)

    fun formatStickerPartA(partA: Int?): String = WbStickerMatcher.formatPartA(partA)

    /** Подгрузить sticker/номер сборочного задания и сохранить, если он изменился. */
    suspend fun ensureStickersForOrders(orders: List<WbOrderEntity>): List<WbOrderEntity> {
        // Offline or direct sandbox returns the input unchanged.
        if (!hasConnection()) return orders
        if (!useDorsarix() && tokenRepository.isSandboxEnabled()) return orders
        val enriched = enrichStickerNumbers(orders)
        if (enriched.isEmpty()) return enriched
        // Writes only when a sticker number or barcode actually changed; the enriched list is
        // returned either way.
        val changed = enriched.any { updated ->
            val original = orders.firstOrNull { it.id == updated.id } ?: return@any false
            original.stickerNumber != updated.stickerNumber ||
                original.stickerBarcode != updated.stickerBarcode
        }
        if (changed) orderDao.upsertAll(enriched)
        return enriched
    }

    suspend fun getOrder(orderId: Long): WbOrderEntity? = orderDao.getById(orderId)

    /** Догрузить ДМ по одному заказу из wb_meta в WB API. */
    suspend fun refreshOrderMarkingFromWb(orderId: Long): WbOrderEntity? {
        // Returns null only when the order is not stored. In direct sandbox mode the stored row is
        // returned without a request.
        val order = orderDao.getById(orderId) ?: return null
        if (!useDorsarix() && tokenRepository.isSandboxEnabled()) return order
        // Meta failures are swallowed inside enrichMarkingFromWbMeta, so the merge still runs with
        // empty remote values and the row is written back.
        val enriched = enrichMarkingFromWbMeta(listOf(order)).firstOrNull() ?: return order
        orderDao.upsertAll(listOf(enriched))
        return enriched
    }

    suspend fun refreshOrderStatus(orderId: Long): WbOrderEntity? {
        // Offline returns the stored row without a request.
        if (!hasConnection()) return orderDao.getById(orderId)
        if (useDorsarix()) {
            // The remote refresh is best effort; on any failure the stored row is returned.
            return try {
                fetchStatuses(listOf(orderId))
                orderDao.getById(orderId)
            } catch (_: Throwable) {
                orderDao.getById(orderId)
            }
        }
        // The sandbox flag is re-read before each direct WB call; the Dorsarix path does not use the
        // throttler.
        throttler.sandboxMode = tokenRepository.isSandboxEnabled()
        return try {
            fetchStatuses(listOf(orderId))
            orderDao.getById(orderId)
        } catch (_: Throwable) {
            orderDao.getById(orderId)
        }
    }

    suspend fun getOrderMarkingInfo(orderId: Long): WbOrderMarkingInfo? {
        val order = orderDao.getById(orderId) ?: return null
        var wbAccepted = ""
        var accepted = false
        var hint = ""
        var metaDetailsText = ""
        // Without a route, the info is built from the stored row only, with empty remote values
        // and an empty hint.
        if (hasConnection()) {
            try {
                val response = if (useDorsarix()) {
                    dorsarixWbOrderSync.fetchOrdersMeta(listOf(orderId))
                } else {
                    throttler.sandboxMode = tokenRepository.isSandboxEnabled()
                    fetchOrderMeta(orderId)
                }
                val meta = response.orders.firstOrNull { it.id == orderId }
                val sgtinValue = meta?.meta?.sgtin?.value
                wbAccepted = extractSgtinString(sgtinValue).orEmpty()
                metaDetailsText = formatMetaDetails(meta?.metaDetails)
                val filled = isMetaValueFilled(sgtinValue)
                accepted = filled
                // Hint priority: WB already holds a code, then meta details report sgtin ok, else
                // the meta-empty text. A failed request leaves wbAccepted empty and accepted
                // false, and the hint names the error.
                hint = when {
                    filled -> ResStr.s(R.string.wb_wb_kiz_accepted_meta)
                    metaDetailsIndicateOk(meta?.metaDetails, "sgtin") -> ResStr.s(R.string.wb_wb_meta_details_ok)
                    else -> ResStr.s(R.string.wb_wb_kiz_meta_empty)
                }
            } catch (error: Exception) {
                hint = ResStr.s(R.string.wb_wb_meta_read_failed, error.message ?: hint)
            }
        }
        // A locally scanned code takes precedence over the code WB reports.
        val displayMarking = order.scannedMarkingRaw.takeIf { it.isNotBlank() }
            ?: wbAccepted
        return WbOrderMarkingInfo(
            orderId = orderId,
            supplierStatus = order.supplierStatus,
            localMarkingRaw = order.scannedMarkingRaw,
            remoteSgtin = wbAccepted,
            displayMarking = displayMarking,
            wbSgtinFilled = accepted,
            wbValidationMessage = hint,
            metaDetailsSummary = metaDetailsText,
        )
    }

    fun uploadAssemblyLog(orderId: Long, text: String) {
        // The header holds the event, the order id and an ISO timestamp, one per line, followed by
        // the caller's text unchanged.
        val header = buildString {
            appendLine("event=wb_assembly")
            appendLine("orderId=$orderId")
            appendLine("time=${ScanTraceLogger.isoNow()}")
        }
        scanTraceLogger.uploadTraceBody("wb-assembly_$orderId", header + text)
    }

    suspend fun saveScannedMarking(orderId: Long, rawMarking: String) {
        // No-op for unknown orders.
        val order = orderDao.getById(orderId) ?: return
        // A null parse result logs empty GTIN and crypto-tail fields and stores a blank detail.
        val parsed = ChestnyZnakMarkingParser.parse(rawMarking)
        logMarkingDebug(
            step = "save_scanned",
            orderId = orderId,
            fields = mapOf(
                "raw" to rawMarking,
                "rawHex" to ScanTraceLogger.toHexPreview(rawMarking, 80),
                "gtin" to (parsed?.parsedFields?.gtin ?: ""),
                "crypto92" to (parsed?.let { ChestnyZnakMarkingParser.extractCryptoTail(it.rawValue) } ?: ""),
            ),
        )
        val gtinDetail = parsed?.parsedFields?.gtin
            ?.let { ResStr.s(R.string.wb_gtin_detail, it) }
            .orEmpty()
        // Marks the code as scanned without sending it; sgtinAttached keeps its stored value.
        orderDao.updateMarkingState(
            orderId,
            rawMarking,
            "scanned",
            gtinDetail,
            order.sgtinAttached,
        )
    }

    /**
     * Sends a scanned marking code (SGTIN) for the order through Dorsarix and
     * records the outcome in the scan trace.
     */
    suspend fun attachSgtin(orderId: Long, rawMarking: String): WbResult<WbSendMarkingResult> {
        // Each call opens a trace for the order. Before every non-cancelled return, the trace is
        // marked success or rejected with the error message, then flushed.
        val trace = scanTraceLogger.beginWbSgtinTrace(orderId)
        val result = try {
            // Only surrounding whitespace is removed from the scan.
            val normalized = rawMarking.trim()
            val payload = attachSgtinViaDorsarix(orderId, normalized, trace)
            WbResult.Success(WbSendMarkingResult(true, true, payload.message, payload.markingLabel))
        } catch (e: CancellationException) {
            throw e
        } catch (e: IllegalStateException) {
            // Falls back to the HTTP status embedded in the message.
            val code = (e.cause as? HttpException)?.code()
                ?: Regex("HTTP (\\d+)").find(e.message.orEmpty())?.groupValues?.get(1)?.toIntOrNull()
            WbResult.Error(e.message ?: ResStr.s(R.string.error_generic), code).also { reportWbError(it) }
        } catch (e: HttpException) {
            val revoked = dorsarixAuthEvents.consumePendingRevokeMessage()
            if (revoked != null) {
                WbResult.Error(revoked, e.code()).also { reportWbError(it) }
            } else {
                val code = e.code()
                WbResult.Error(
                    parseError(code, e.response()?.errorBody()?.string()),
                    code,
                ).also { reportWbError(it) }
            }
        } catch (e: Throwable) {
            WbResult.Error(e.message ?: e.javaClass.simpleName).also { reportWbError(it, e) }
        }
        when (result) {
            is WbResult.Success -> trace.success()
            is WbResult.Error -> trace.reject("attachSgtin_result", result.message)
        }
        trace.flush()
        return result
    }

    private suspend fun attachSgtinViaDorsarix(
        orderId: Long,
        rawMarking: String,
        trace: WbSgtinAttachTrace,
    ): DorsarixSgtinPayload {
        // Requires an activated Dorsarix session and a configured marketplace key. Without them
        // this path fails with an IllegalStateException, direct mode included.
        ensureWbApiReadyForSgtin()
        if (rawMarking.isEmpty()) throw IllegalStateException(ResStr.s(R.string.wb_marking_empty))
        trace.step(
            "1_scan_input",
            mapOf(
                "mode" to "DORSARIX",
                "rawLength" to rawMarking.length.toString(),
                "raw" to rawMarking,
            ),
        )
        val local = orderDao.getById(orderId)
        if (local == null) {
            val msg = ResStr.s(R.string.wb_order_not_in_cache)
            trace.reject("1_order_lookup", msg)
            throw IllegalStateException(msg)
        }
        // A resend is refused only when the code is attached and its status is sent or validated.
        // Attached orders whose status is scanned or validation_error can be sent again.
        if (local.sgtinAttached && local.markingMetaStatus in setOf("sent", "validated")) {
            val msg = ResStr.s(R.string.wb_kiz_already_sent_for_order, orderId)
            trace.reject("1_already_sent", msg)
            throw IllegalStateException(msg)
        }
        // Completed orders cannot take a code.
        if (local.supplierStatus == "complete") {
            val msg = ResStr.s(R.string.wb_kiz_order_completed, orderId)
            trace.reject("1_order_complete", msg)
            throw IllegalStateException(msg)
        }
        // The scan is stored as scanned before the request, so it survives a failed send; the
        // detail is cleared.
        orderDao.updateMarkingState(
            orderId = orderId,
            raw = rawMarking,
            metaStatus = "scanned",
            detail = "",
            sgtinAttached = local.sgtinAttached,
        )
        deviceEventReporter.report(
            message = "КИЗ: запрос DORSARIX ${dorsarixSession.getBaseUrl()} marketplace/wb/orders/$orderId/meta/sgtin",
            module = "wb_sgtin",
            level = "info",
            meta = mapOf("transport" to "DORSARIX", "order_id" to "$orderId"),
        )
        val response = dorsarixWbOrderSync.attachSgtin(orderId, rawMarking)
        // Reading the error body can itself fail; such a failure is recorded as empty text.
        val errBody = try {
            response.errorBody()?.string().orEmpty()
        } catch (_: Throwable) {
            ""
        }
        trace.step(
            "2_dorsarix_response",
            mapOf(
                "httpCode" to response.code().toString(),
                "success" to response.isSuccessful.toString(),
                "response" to errBody,
            ),
        )
        if (!response.isSuccessful) {
            val msg = parseDorsarixSgtinError(response.code(), errBody)
            trace.reject("2_dorsarix_error", msg)
            // The HttpException is attached as the cause, so callers' IllegalStateException
            // handlers read the status code from it.
            throw IllegalStateException(msg, HttpException(response))
        }
        // Read failures become empty text, which parseDorsarixSgtinSuccess answers with the
        // default sent message.
        val okBody = try {
            response.raw().body?.string().orEmpty()
        } catch (_: Throwable) {
            ""
        }
        val payload = parseDorsarixSgtinSuccess(okBody)
        // On success the code becomes sent, with the returned label as its detail, and attached is
        // set in both writes.
        orderDao.updateMarkingState(
            orderId = orderId,
            raw = rawMarking,
            metaStatus = "sent",
            detail = payload.markingLabel,
            sgtinAttached = true,
        )
        // A blank stored status is written as confirm; the stored supply id is kept.
        orderDao.updateStatusAndSupply(
            orderId = orderId,
            status = local.supplierStatus.ifBlank { "confirm" },
            supplyId = local.supplyId,
            sgtinAttached = true,
        )
        return payload
    }

    // Example: {"marking_label":"L"} gives L for both message and label, and {"message":"M"} gives
    // M for both. A body with neither field, a blank body, or non-JSON text gives the default sent
    // text for both.
    private fun parseDorsarixSgtinSuccess(raw: String): DorsarixSgtinPayload {
        if (raw.isBlank()) {
            val msg = ResStr.s(R.string.wb_kiz_sent_to_wb)
            return DorsarixSgtinPayload(msg, msg)
        }
        return try {
            val data = JSONObject(raw)
            val label = data.optString("marking_label").trim()
            val message = label.ifBlank {
                data.optString("message").trim().ifBlank { ResStr.s(R.string.wb_kiz_sent_to_wb) }
            }
            DorsarixSgtinPayload(
                message = message,
                markingLabel = label.ifBlank { message },
            )
        } catch (_: Throwable) {
            val msg = ResStr.s(R.string.wb_kiz_sent_to_wb)
            DorsarixSgtinPayload(msg, msg)
        }
    }

    private fun parseDorsarixSgtinError(code: Int, raw: String): String =
        WbApiErrorMessages.fromHttp(code, raw)

    /**
     * @return успех со значением `allValid` из [validateOrdersMetaDetailed]; любая ошибка, кроме отмены,
     * возвращается как [WbResult.Error].
     */
    suspend fun validateOrderMeta(orderIds: List<Long>): WbResult<Boolean> = try {
        val meta = validateOrdersMetaDetailed(orderIds)
        WbResult.Success(meta.allValid)
    } catch (e: CancellationException) {
        throw e
    } catch (e: IllegalStateException) {
        val code = (e.cause as? HttpException)?.code()
            ?: Regex("HTTP (\\d+)").find(e.message.orEmpty())?.groupValues?.get(1)?.toIntOrNull()
        WbResult.Error(e.message ?: ResStr.s(R.string.error_generic), code).also { reportWbError(it) }
    } catch (e: HttpException) {
        val revoke = dorsarixAuthEvents.consumePendingRevokeMessage()
        if (revoke != null) {
            WbResult.Error(revoke, e.code()).also { reportWbError(it) }
        } else {
            val body = e.response()?.errorBody()?.string()
            WbResult.Error(parseError(e.code(), body), e.code()).also { reportWbError(it) }
        }
    } catch (e: Throwable) {
        WbResult.Error(e.message ?: e.javaClass.simpleName).also { reportWbError(it, e) }
    }

    private suspend fun ensureWbApiReadyForSgtin() {
        // check throws an IllegalStateException with the lazily built message, which attachSgtin
        // maps to an error result.
        check(dorsarixSession.isActivated()) {
            ResStr.s(R.string.wb_activate_device_in_settings)
        }
        // Heartbeat errors are ignored.
        runCatching { dorsarixDeviceService.heartbeat() }
        // The message joins the session's key error, or a missing-key text when that is blank,
        // with a hint to check the active company.
        check(dorsarixSession.isMarketplaceWbConfigured()) {
            val wbKeyHint = dorsarixSession.getMarketplaceWbKeyError().ifBlank {
                ResStr.s(R.string.wb_cabinet_key_missing)
            }
            "$wbKeyHint ${ResStr.s(R.string.wb_check_active_company_on_device)}"
        }
    }

    // Attaches pending marking codes, checks order meta, then sends the delivery request.
    suspend fun deliverSupply(supplyId: String): WbResult<Unit> {
        return try {
            // Sets the sandbox flag before the direct calls below.
            throttler.sandboxMode = tokenRepository.isSandboxEnabled()

            // The supply id is used as passed here, while the cache invalidation at the end trims
            // it.
            val supplyOrders = orderDao.getBySupplyId(supplyId)
            // Orders scanned locally but not yet attached are sent first. The first failure aborts
            // delivery with that message and no HTTP code.
            val unattachedWithMarking = supplyOrders.filter {
                it.scannedMarkingRaw.isNotBlank() && !it.sgtinAttached
            }
            unattachedWithMarking.forEach { order ->
                logMarkingDebug("deliver_preflight_attach", order.id, mapOf("supplyId" to supplyId))
                when (val attachResult = attachSgtin(order.id, order.scannedMarkingRaw)) {
                    is WbResult.Error -> throw IllegalStateException(attachResult.message)
                    is WbResult.Success -> {}
                }
            }
            // Meta is checked for every order of the supply, attached or not. An empty supply
            // skips the check and goes straight to delivery.
            val ordersForMetaCheck = supplyOrders.map { it.id }
            if (ordersForMetaCheck.isNotEmpty()) {
                val metaValidation = validateOrdersMetaDetailed(ordersForMetaCheck)
                logMarkingDebug("deliver_meta_check", 0, mapOf(
                    "supplyId" to supplyId,
                    "allValid" to metaValidation.allValid.toString(),
                    "summary" to metaValidation.summary
                ))
                // Example: one order lacking a required sgtin makes allValid false, and the
                // summary "#<id>: <message>" goes into the error text.
                if (!metaValidation.allValid) {
                    throw IllegalStateException(
                        ResStr.s(R.string.wb_meta_validation_failed, metaValidation.summary)
                    )
                }
            }

            val remoteResponse = if (useDorsarix()) {
                dorsarixWbOrderSync.deliverSupply(supplyId)
            } else {
                // Direct WB API request
                throttler.run { deliverSupplyResponse(supplyId) }
            }

            // On success the error body is absent and logged as empty.
            val errorBody = try { remoteResponse.errorBody()?.string() ?: "" } catch (_: Throwable) { "" }
            logMarkingDebug("deliver_response", 0, mapOf("supplyId" to supplyId, "httpCode" to remoteResponse.code().toString(), "body" to errorBody))
            if (!remoteResponse.isSuccessful) {
                // This message comes from parseError and has no HttpException cause, so its code
                // is recovered only if the message text contains "HTTP <code>".
                throw IllegalStateException(parseError(remoteResponse.code(), errorBody))
            }

            // After delivery the supply is no longer treated as prepared, and the screen cache is
            // narrowed to open supplies.
            supplyScreenCache.invalidate(supplyId.trim())
            syncSupplyScreenCacheWithDb()

            WbResult.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: IllegalStateException) {
            val httpException = e.cause as? HttpException
            val code = if (httpException != null) httpException.code()
                       else "HTTP (\\d+)".toRegex().find(e.message ?: "")?.groupValues?.get(1)?.toIntOrNull()
            val result = WbResult.Error(e.message ?: ResStr.s(R.string.error_generic), code)
            reportWbError(result)
            result
        } catch (e: HttpException) {
            val revoked = dorsarixAuthEvents.consumePendingRevokeMessage()
            if (revoked != null) return WbResult.Error(revoked, e.code()).also { reportWbError(it) }
            val code = e.code()
            val body = e.response()?.errorBody()?.string()
            val message = parseError(code, body)
            val result = WbResult.Error(message, code)
            reportWbError(result)
            result
        } catch (e: Throwable) {
            // Catch-all for any other failure
            val message = e.message ?: e.javaClass.simpleName
            val result = WbResult.Error(message)
            reportWbError(result, e)
            result
        }
    }

    suspend fun getActiveSupply(): WbSupplyEntity? {
        return supplyDao.getActiveSupply()
    }

    // With Dorsarix the remote list replaces the open set; on the direct route, supplies are paged
    // in and upserted with their own done flags.
    suspend fun syncSupplies(): WbResult<Unit> = try {
        if (!isWbMarketplaceConfigured()) {
            WbResult.Success(Unit)
        } else {
            if (useDorsarix()) {
                // Dorsarix returns the full active list. Stored supplies missing from it are
                // marked done, and an empty list closes nothing.
                val supplies = dorsarixWbOrderSync.syncSupplies()
                supplyDao.upsertAll(supplies)
                closeSuppliesMissingFromActiveSync(supplies.map { it.id }.toSet())
                syncSupplyScreenCacheWithDb()
                WbResult.Success(Unit)
            } else {
                throttler.sandboxMode = tokenRepository.isSandboxEnabled()
                val allSupplies = mutableListOf<WbSupplyDto>()
                val nextToken = Ref.LongRef()
                var pages = 0
                // Pages until an empty page, no continuation token, or 20 pages fetched.
                do {
                    // Example: the first page is requested with cursor 0. A reply with next = 0 or
                    // with no supplies ends the loop after that page is added, and the 20th page
                    // ends it regardless.
                    val response = withRateLimitRetry(suppliesPageFetch(nextToken))
                    allSupplies.addAll(response.supplies)
                    nextToken.element = response.next
                    pages++
                } while (nextToken.element != 0L && response.supplies.isNotEmpty() && pages < 20)
                // One timestamp is shared by every supply in this sync, so all get the same
                // syncedAt.
                val now = System.currentTimeMillis()
                // Each supply's name is set to its id, and done is true only when the remote flag
                // is explicitly true. Stored supplies missing from this list are not closed on
                // this path.
                val entities = allSupplies.map {
                    WbSupplyEntity(
                        id = it.id,
                        name = it.id,
                        done = it.done == true,
                        syncedAt = now,
                    )
                }
                supplyDao.upsertAll(entities)
                syncSupplyScreenCacheWithDb()
                WbResult.Success(Unit)
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: retrofit2.HttpException) {
        // On the direct path, page failures are converted by withRateLimitRetry, so an
        // HttpException here comes from the Dorsarix calls.
        val revoke = dorsarixAuthEvents.consumePendingRevokeMessage()
        if (revoke != null) {
            val err = WbResult.Error(revoke, e.code())
            reportWbError(err)
            err
        } else {
            val body = e.response()?.errorBody()?.string()
            val msg = parseError(e.code(), body)
            val err = WbResult.Error(msg, e.code())
            reportWbError(err)
            err
        }
    } catch (e: IllegalStateException) {
        val code = (e.cause as? retrofit2.HttpException)?.code()
            ?: Regex("HTTP (\\d+)").find(e.message ?: "")?.groupValues?.get(1)?.toIntOrNull()
        val msg = e.message ?: ResStr.s(R.string.error_generic)
        val err = WbResult.Error(msg, code)
        reportWbError(err)
        err
    } catch (e: Throwable) {
        val msg = e.message ?: e.javaClass.simpleName
        val err = WbResult.Error(msg)
        reportWbError(err, e)
        err
    }

    private suspend fun fetchStatuses(orderIds: List<Long>): Map<Long, String> {
        // Empty input makes no request.
        if (orderIds.isEmpty()) return emptyMap()
        if (useDorsarix()) {
            return dorsarixWbOrderSync.fetchStatuses(orderIds)
        }
        val merged = mutableMapOf<Long, String>()
        // On the direct path there is one request per STATUS_BATCH_SIZE ids, and a reply entry
        // without a status counts as new. Ids missing from every reply are absent from the map, so
        // callers apply their own defaults.
        orderIds.chunked(WbApiConfig.STATUS_BATCH_SIZE).forEach { batch ->
            val response = fetchOrderStatuses(batch)
            response.orders.forEach { status ->
                merged[status.id] = status.supplierStatus ?: "new"
            }
        }
        return merged
    }

    private fun toEntity(dto: WbOrderDto, status: String, now: Long): WbOrderEntity {
        // Article falls back to vendorCode, and color prefers colorCode over the card color. Both
        // spellings of each card id are accepted, and 0 marks a missing id, which later card steps
        // skip. Meta lists are stored comma-joined, and parseMetaList splits them back.
        val article = dto.article.orEmpty().ifBlank { dto.vendorCode.orEmpty() }
        val cardTitle = dto.wbCardTitle.orEmpty().trim()
        val photoUrl = dto.wbPhotoUrl.orEmpty().trim()
        val cardColor = dto.colorCode.orEmpty().ifBlank { dto.wbCardColor.orEmpty() }
        return WbOrderEntity(
            id = dto.id,
            article = article,
            productTitle = cardTitle,
            photoUrl = photoUrl,
            colorCode = cardColor,
            productSize = dto.resolveProductSizeLabel(
                fallback = null,
            ),
            nmId = dto.nmId ?: dto.nmID ?: 0L,
            chrtId = dto.chrtId ?: dto.chrtID ?: 0L,
            orderUid = dto.orderUid.orEmpty(),
            supplierStatus = status,
            requiredMetaJson = dto.requiredMeta.orEmpty().joinToString(","),
            optionalMetaJson = dto.optionalMeta.orEmpty().joinToString(","),
            supplyId = dto.resolvedSupplyId(),
            isB2B = dto.options?.isB2B == true,
            false,
            syncedAt = now,
        )
    }

    /** Размер: techSize, затем size, затем fallback; если всё пусто — пустая строка. */
    private fun WbOrderDto.resolveProductSizeLabel(fallback: String?): String {
        val label = techSize?.takeIf { it.isNotBlank() } ?: size?.takeIf { it.isNotBlank() }
        if (!label.isNullOrBlank()) return label
        if (!fallback.isNullOrBlank()) return fallback
        return ""
    }

    private suspend fun enrichOrdersForPicking(entities: List<WbOrderEntity>): List<WbOrderEntity> {
        if (entities.isEmpty()) return entities
        // Supply ids are trimmed and lower-cased on both sides, so membership ignores case and
        // padding.
        val openSupplyIds = supplyDao.getOpenSupplies()
            .map { it.id.trim().lowercase() }
            .toSet()
        // Example: with open supply "WB-1", a complete order in supply " wb-1 " is relevant, while
        // a complete order in a closed supply is not. New and confirm orders are always relevant.
        val relevant = entities.filter { order ->
            order.supplierStatus in PICKING_SUPPLIER_STATUSES ||
                order.supplyId?.trim()?.lowercase()?.let { openSupplyIds.contains(it) } == true
        }
        // When nothing is relevant, no enrichment requests are made and only assembly flags are
        // applied.
        if (relevant.isEmpty()) {
            return applyAssemblyFlagsFromRemote(entities)
        }

        var enriched = relevant
        // Each step runs only if at least one relevant order needs it, and it then receives the
        // whole relevant list. A failed step returns its input.
        val needMeta = enriched.any { it.scannedMarkingRaw.isBlank() && !it.sgtinAttached }
        if (needMeta) {
            enriched = enrichStepOrKeep(enriched, "meta") { batch -> enrichOrdersForPickingMarking(batch) }
        }
        val needStickers = enriched.any { it.stickerNumber.isBlank() || it.stickerBarcode.isBlank() }
        if (needStickers) {
            enriched = enrichStepOrKeep(enriched, "stickers") { batch -> enrichOrdersForPickingStickers(batch) }
        }
        val needProductCards = enriched.any { order ->
            !hasServerCardData(order) && order.nmId > 0 && order.chrtId > 0
        }
        if (needProductCards) {
            enriched = enrichStepOrKeep(enriched, "productCards") { batch -> enrichOrdersForPickingSizes(batch) }
        }
        val enrichedById = enriched.associateBy { it.id }
        // Enriched rows replace their originals by id. Orders outside the relevant set pass
        // through unchanged, and then every order gets assembly flags.
        val merged = entities.map { order -> enrichedById[order.id] ?: order }
        return applyAssemblyFlagsFromRemote(merged)
    }

    /** Заказ уже содержит данные карточки с сервера. */
    private fun hasServerCardData(order: WbOrderEntity): Boolean =
        order.productTitle.isNotBlank() &&
            (order.photoUrl.isNotBlank() || order.productSize.isNotBlank() || order.colorCode.isNotBlank())

    /** Шаг обогащения: при ошибке возвращает исходный список и не валит весь sync. */
    private suspend fun enrichStepOrKeep(
        entities: List<WbOrderEntity>,
        step: String,
        block: suspend (List<WbOrderEntity>) -> List<WbOrderEntity>,
    ): List<WbOrderEntity> {
        return try {
            block(entities)
        } catch (error: Throwable) {
            if (isCoroutineCancellation(error)) throw error
            Log.w("WbOrderRepository", "enrichment step $step failed", error)
            // Transient network failures, timeouts included, are only logged; other failures are
            // also sent as a device warning.
            if (!isTransientNetworkError(error)) {
                deviceEventReporter.reportWarning(
                    "Обогащение заказов ($step): ${error.javaClass.simpleName}",
                    module = "marketplace",
                )
            }
            entities
        }
    }

    // Walks the cause chain, so a cancellation wrapped inside another exception is still
    // recognised.
    private fun isCoroutineCancellation(error: Throwable): Boolean {
        var current: Throwable? = error
        while (current != null) {
            if (current is CancellationException) return true
            current = current.cause
        }
        return false
    }

    private fun isTransientNetworkError(error: Throwable): Boolean {
        // Cancellation counts as transient, so it is never reported as a warning.
        if (isCoroutineCancellation(error)) return true
        var current: Throwable? = error
        while (current != null) {
            when (current) {
                is SocketTimeoutException, is IOException -> return true
            }
            // Messages that mention a timeout at any depth also count, whatever the exception
            // type.
            val message = current.message.orEmpty()
            if (message.contains("timeout", ignoreCase = true) ||
                message.contains("timed out", ignoreCase = true)
            ) {
                return true
            }
            current = current.cause
        }
        return false
    }

  private val orderAssemblyLoadMutex = Mutex()

  /** Обогащает заказы значением meta.sgtin из WB API. */
  suspend fun enrichMarkingFromWbMeta(entities: List<WbOrderEntity>): List<WbOrderEntity> {
    if (entities.isEmpty()) return entities
    val sgtinMetaByOrderId = mutableMapOf<kotlin.Long, Pair<String, Boolean>>()
    val orderIds = entities.map { it.id }
    // Ids are chunked by META_BATCH_SIZE. A failed chunk is logged, and its orders merge as if WB
    // held no code.
    for (chunk in orderIds.chunked(WbApiConfig.META_BATCH_SIZE)) {
      try {
        val body = if (!useDorsarix()) {
          throttler.run { enrichMarkingFromWbMetaResponse(chunk) }
        } else {
          dorsarixWbOrderSync.fetchOrdersMeta(chunk)
        }
        body.orders.forEach { dto ->
          val raw = extractSgtinString(dto.meta?.sgtin?.value).orEmpty()
          val filled = isMetaValueFilled(dto.meta?.sgtin?.value)
          sgtinMetaByOrderId[dto.id] = raw to filled
        }
      } catch (e: Throwable) {
        if (isCoroutineCancellation(e)) throw e
        // a failed chunk is skipped
        Log.w("WbOrderRepository", "enrichMarkingFromWbMeta chunk failed", e)
      }
    }
    return entities.map { e ->
      val (remoteSgtin, wbFilled) = sgtinMetaByOrderId[e.id] ?: ("" to false)
      mergeMarkingWithWb(e, remoteSgtin, wbFilled)
    }
  }

  /**
   * Подтягивает стикеры WB (partA + barcode) только для заказов, у которых пуст номер или штрихкод стикера.
   */
  suspend fun enrichStickerNumbers(entities: List<WbOrderEntity>): List<WbOrderEntity> {
    // Only orders missing a sticker number or barcode are requested, 100 ids per request.
    val needSticker = entities.filter { e ->
      e.stickerNumber.isNullOrBlank() || e.stickerBarcode.isNullOrBlank()
    }
    val orderIds = needSticker.map { it.id }
    if (orderIds.isEmpty()) return entities

    val stickerByOrderId = buildMap<Long, StickerApiInfo> {
      for (chunk in orderIds.chunked(100)) {
        try {
          val body = if (!useDorsarix()) {
            throttler.run { enrichStickerNumbersResponse(chunk) }
          } else {
            dorsarixWbOrderSync.fetchOrderStickers(chunk)
          }
          body.stickers.forEach { st ->
            val num = formatStickerPartA(st.partA)
            val bar = st.barcode?.trim().orEmpty()
            // Entries where both the formatted part A and the barcode are blank are dropped.
            if (num.isNotBlank() || bar.isNotBlank()) {
              put(st.orderId, StickerApiInfo(partA = num, barcode = bar))
            }
          }
        } catch (e: Throwable) {
          if (isCoroutineCancellation(e)) throw e
          // a failed chunk is skipped
        }
      }
    }
    if (stickerByOrderId.isEmpty()) return entities
    // The merge keeps each stored value when the API returned it blank. Orders without an API
    // entry are returned as they were.
    return entities.map { e ->
      val fromApi = stickerByOrderId[e.id] ?: return@map e
      e.copy(
        stickerNumber = fromApi.partA.ifBlank { e.stickerNumber },
        stickerBarcode = fromApi.barcode.ifBlank { e.stickerBarcode }
      )
    }
  }

  /** Применяет к каждому заказу локальный флаг сборки через WbOrderDisplay. */
  private fun applyAssemblyFlagsFromRemote(entities: List<WbOrderEntity>): List<WbOrderEntity> =
    entities.map { WbOrderDisplay.mergeLocalAssemblyFlag(it) }

  private fun mergeMarkingWithWb(
    entity: WbOrderEntity,
    remoteSgtin: String,
    wbFilled: Boolean
  ): WbOrderEntity {
    // A local scan is kept, and the remote code fills it only when blank; attached stays true once
    // it has been set.
    val scanned = entity.scannedMarkingRaw.ifBlank { remoteSgtin }
    val attached = entity.sgtinAttached || wbFilled
    // Status priority: validation_error is never overwritten; a filled WB value gives validated;
    // otherwise the stored status, then scanned if a code is known, else blank. Example: with a
    // blank stored status, a blank local scan and a filled code on WB, the scan becomes that code,
    // attached becomes true and the status becomes validated.
    val nextStatus = when {
      entity.markingMetaStatus == "validation_error" -> entity.markingMetaStatus
      attached && wbFilled -> "validated"
      wbFilled -> "validated"
      !entity.markingMetaStatus.isNullOrBlank() -> entity.markingMetaStatus
      !scanned.isNullOrBlank() -> "scanned"
      else -> ""
    }
    return entity.copy(
      scannedMarkingRaw = scanned,
      sgtinAttached = attached,
      markingMetaStatus = nextStatus
    )
  }

  /** Подтягивает размер из карточки WB, если в storage ещё пусто. */
  suspend fun enrichProductSizeIfNeeded(order: WbOrderEntity): WbOrderEntity {
    // Skips orders that already have a size or lack either card id. This path uses the direct card
    // resolver in both modes.
    if (!order.productSize.isNullOrBlank() || order.nmId <= 0L || order.chrtId <= 0L) return order
    val attribution = productCardResolver.resolveTechSizes(listOf(order.nmId to order.chrtId))
    // When the reply has no size, the order is returned unchanged and nothing is written.
    val size = attribution[order.nmId to order.chrtId] ?: return order
    val updated = order.copy(productSize = size)
    orderDao.upsertAll(listOf(updated))
    return updated
  }

    // Looking up a single order: reading it from the cache, fetching it from the marketplace,
    // searching the assembly periods, and building the card info for a cached order.
    suspend fun ensureOrderInCache(orderId: Long): WbOrderEntity? {
        // Stored rows are returned as they are, without a refresh.
        orderDao.getById(orderId)?.let { return it }
        if (!hasConnection()) return null
        // The network lookup order lives in findOrderDtoById; if the order is not found anywhere,
        // the result is null.
        val dto = findOrderDtoById(orderId) ?: return null
        val statusMap = fetchStatuses(listOf(orderId))
        var entity = toEntity(
            dto,
            status = statusMap[orderId] ?: "confirm",
            now = System.currentTimeMillis(),
        )
        // Sandbox stores the bare DTO, with no meta, sticker, card or flag enrichment.
        if (!tokenRepository.isSandboxEnabled()) {
            entity = enrichMarkingFromWbMeta(listOf(entity)).first()
            entity = enrichStickerNumbers(listOf(entity)).first()
            entity = enrichProductSizes(listOf(entity)).first()
            entity = applyAssemblyFlagsFromRemote(listOf(entity)).first()
        }
        orderDao.upsertAll(listOf(entity))
        // Re-read so the caller sees the row exactly as stored.
        return orderDao.getById(orderId)
    }

    private suspend fun findOrderDtoById(orderId: Long): WbOrderDto? {
        throttler.sandboxMode = tokenRepository.isSandboxEnabled()
        // The new-orders lookup is a single request without 429 retries. Any failure in it is
        // ignored, and the search moves on to assembly history.
        runCatching {
            val response = throttler.run { api.getNewOrders() }
            response.orders.find { it.id == orderId }?.let { return it }
        }
        fetchRecentAssemblyOrders().find { it.id == orderId }?.let { return it }
        return fetchAssemblyOrdersSeekingOrder(orderId)
    }

    private suspend fun fetchAssemblyOrdersSeekingOrder(orderId: Long): WbOrderDto? {
        // 24 windows of 30 days cover 720 days, and each window is searched up to 40 pages, so the
        // worst case is 960 page requests.
        val windowSeconds = 30L * 24 * 60 * 60
        var toSeconds = System.currentTimeMillis() / 1000
        val maxWindows = 24
        repeat(maxWindows) {
            val fromSeconds = (toSeconds - windowSeconds).coerceAtLeast(0)
            findOrderInAssemblyPeriod(orderId, fromSeconds, toSeconds)?.let { return it }
            // Reaching epoch 0 ends the search early.
            if (fromSeconds == 0L) return null
            toSeconds = fromSeconds
        }
        return null
    }

    // Placeholder for an order known only by id: blank article, uid and meta, not B2B and not
    // attached. It gives the card and meta steps a row to fill.
    private fun stubOrderEntity(
        orderId: Long,
        supplyId: String,
        status: String,
        now: Long,
    ) = WbOrderEntity(
        id = orderId,
        article = "",
        orderUid = "",
        supplierStatus = status,
        requiredMetaJson = "",
        optionalMetaJson = "",
        supplyId = supplyId,
        isB2B = false,
        sgtinAttached = false,
        syncedAt = now,
    )

    // Reads storage and the card cache only. An unknown order throws with a refresh hint.
    suspend fun peekOrderCardInfo(orderId: Long): Pair<WbOrderEntity, WbProductCardInfo?> {
        val order = orderDao.getById(orderId)
            ?: throw IllegalStateException(ResStr.s(R.string.wb_order_not_found_refresh))
        return order to resolveCardForOrder(order)
    }

    suspend fun loadOrderCardInfo(orderId: Long): Pair<WbOrderEntity, WbProductCardInfo?> {
        // Falls back to fetching the order, and throws if it is still unknown.
        var order = orderDao.getById(orderId)
            ?: ensureOrderInCache(orderId)
            ?: error(ResStr.s(R.string.wb_order_not_found_refresh))
        order = enrichProductSizeIfNeeded(order)
        var card = resolveCardForOrder(order)
        // A remote card is fetched only when the order has an nmId; a chrtId of 0 is passed
        // through as it is.
        if (card == null && order.nmId > 0) {
            card = fetchAndCacheProductCard(order.nmId, order.chrtId)
        }
        if (card == null) {
            return order to resolveCardForOrder(order)
        }
        // The image is preloaded only for a non-blank photo URL.
        if (card.photoUrl.trim().isNotEmpty()) preloadProductImages(listOf(card))
        val enriched = applyCardFieldsToOrder(order, card)
        // Data class equality decides whether any blank field was filled, and so whether a write
        // is needed.
        if (enriched != order) {
            orderDao.upsertAll(listOf(enriched))
            return enriched to card
        }
        return order to card
    }

    private fun resolveCardForOrder(order: WbOrderEntity): WbProductCardInfo? {
        // The session cache is consulted only for a positive nmId; otherwise the stored order
        // fields form the card.
        if (order.nmId > 0) {
            productCardCache.get(order.nmId, order.chrtId)?.let { return it }
        }
        return cardFromStoredOrderFields(order)
    }

    private fun cardFromStoredOrderFields(order: WbOrderEntity): WbProductCardInfo? {
        // When all five fields are blank there is nothing to show, so the result is null.
        if (order.productTitle.isBlank() &&
            order.photoUrl.isBlank() &&
            order.article.isBlank() &&
            order.productSize.isBlank() &&
            order.colorCode.isBlank()
        ) return null
        return WbProductCardInfo(
            title = order.productTitle,
            vendorCode = order.article,
            photoUrl = order.photoUrl,
            techSize = order.productSize,
            color = order.colorCode,
        )
    }

    // Fills only the order fields that are still blank with values from the card.
    private fun applyCardFieldsToOrder(order: WbOrderEntity, card: WbProductCardInfo): WbOrderEntity {
        var merged = order
        if (card.techSize.isNotBlank() && merged.productSize.isBlank()) {
            merged = merged.copy(productSize = card.techSize)
        }
        if (card.color.isNotBlank() && merged.colorCode.isBlank()) {
            merged = merged.copy(colorCode = card.color)
        }
        if (card.vendorCode.isNotBlank() && merged.article.isBlank()) {
            merged = merged.copy(article = card.vendorCode)
        }
        if (card.title.isNotBlank() && merged.productTitle.isBlank()) {
            merged = merged.copy(productTitle = card.title)
        }
        if (card.photoUrl.isNotBlank() && merged.photoUrl.isBlank()) {
            merged = merged.copy(photoUrl = card.photoUrl)
        }
        return merged
    }

    // Orders whose (nmId, chrtId) pair has no entry are kept unchanged.
    private fun mergeProductCardFieldsIntoOrders(
        orders: List<WbOrderEntity>,
        details: Map<Pair<Long, Long>, WbProductCardInfo>,
    ): List<WbOrderEntity> =
        orders.map { order ->
            details[order.nmId to order.chrtId]?.let { card -> applyCardFieldsToOrder(order, card) } ?: order
        }

    suspend fun enrichProductSizes(entities: List<WbOrderEntity>): List<WbOrderEntity> {
        // An order qualifies when its size, color or article is blank and both card ids are
        // positive. Duplicate pairs are sent as they come.
        val keys = entities
            .filter { order ->
                val missingCard = order.productSize.isBlank() || order.colorCode.isBlank() ||
                    order.article.isBlank()
                missingCard && order.nmId > 0 && order.chrtId > 0
            }
            .map { it.nmId to it.chrtId }
        if (keys.isEmpty()) return entities
        // Any failure is logged and treated as no details, returning the input untouched.
        val details = runCatching {
            if (useDorsarix()) dorsarixWbOrderSync.fetchProductCards(keys)
            else productCardResolver.resolveCardDetails(keys)
        }.onFailure {
            Log.w("WbOrderRepository", "enrichProductSizes failed", it)
        }.getOrDefault(emptyMap())
        if (details.isEmpty()) return entities
        productCardCache.putAll(details)
        return mergeProductCardFieldsIntoOrders(entities, details)
    }

    // Example: "sgtin, imei," gives ["sgtin", "imei"], and blank input gives an empty list.
    private fun parseMetaList(json: String): List<String> {
        return json.split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }

    // Brings a new order into confirm status by adding it to a supply, then checks the remote
    // status. Every step is written to the trace.
    private suspend fun ensureOrderInConfirmStatus(order: WbOrderEntity, trace: WbSgtinAttachTrace) {
        trace.step(
            "6_supply_precheck",
            mapOf(
                "orderId" to order.id.toString(),
                "localStatus" to order.supplierStatus,
                "supplyId" to (order.supplyId ?: ""),
            ),
        )
        // Orders already in confirm or complete only get their status refreshed and stored; their
        // supply is not changed.
        if (order.supplierStatus == "confirm" || order.supplierStatus == "complete") {
            val remote = refreshLocalStatus(order.id)
            trace.step("6_supply_precheck", mapOf("skip" to "already_confirm", "remoteStatus" to remote))
            return
        }
        // Any status other than new, confirm or complete is rejected with an
        // IllegalStateException.
        if (order.supplierStatus != "new") {
            trace.reject("6_supply_precheck", ResStr.s(R.string.wb_status_required_new_confirm, order.supplierStatus))
            throw IllegalStateException(ResStr.s(R.string.wb_kiz_attach_status_required, order.supplierStatus))
        }
        // The supply is the order's own, else the active supply, else a newly created one.
        val supplyId = resolveSupplyId(order)
        trace.step(
            "6_add_to_supply",
            mapOf(
                "api" to "PATCH /api/marketplace/v3/supplies/$supplyId/orders",
                "orderId" to order.id.toString(),
                "supplyId" to supplyId,
            ),
        )
        // The add-to-supply request is retried on 429 by withRateLimitRetry.
        val resp = withRateLimitRetry { ensureOrderInConfirmStatusResponse(supplyId, order) }
        // An unreadable error body is logged as empty.
        val supplyBody = runCatching { resp.errorBody()?.string() }.getOrNull().orEmpty()
        trace.step(
            "6_add_to_supply_response",
            mapOf("httpCode" to resp.code().toString(), "body" to supplyBody),
        )
        if (!resp.isSuccessful) {
            val msg = parseError(resp.code(), supplyBody)
            trace.reject("6_add_to_supply", msg)
            throw IllegalStateException(msg)
        }
        val remote = refreshLocalStatus(order.id)
        trace.step("6_status_after_supply", mapOf("remoteStatus" to remote))
        // After a successful add, the remote status must be confirm or complete; otherwise the
        // method throws with that status and the supply id.
        if (remote != "confirm" && remote != "complete") {
            trace.reject("6_status_after_supply", ResStr.s(R.string.wb_status_after_supply_expected, remote, supplyId))
            throw IllegalStateException(
                ResStr.s(R.string.wb_order_not_confirm_status, order.id, remote, supplyId),
            )
        }
    }

    private suspend fun refreshLocalStatus(orderId: Long): String {
        // An id missing from the reply is taken as new and written back, keeping the stored supply
        // and attached flag.
        val s = fetchStatuses(listOf(orderId))[orderId] ?: "new"
        val entity = orderDao.getById(orderId)
        if (entity != null) {
            orderDao.updateStatusAndSupply(orderId, s, entity.supplyId, entity.sgtinAttached)
        }
        return s
    }

    // Requests the order's meta and traces what it found, including whether the required or
    // optional meta asks for sgtin. It throws only if the request fails, never because of the meta
    // contents.
    private suspend fun assertSgtinAllowedForOrder(orderId: Long, trace: WbSgtinAttachTrace) {
        trace.step(
            "6b_meta_api",
            mapOf(
                "api" to "POST /api/marketplace/v3/orders/meta",
                "orderId" to orderId.toString(),
                "note" to "operator_scanned_bypasses_wb_flag",
            ),
        )
        // A direct api call through the throttler, made regardless of mode and not wrapped in
        // withRateLimitRetry.
        val res = throttler.run { api.getOrdersMeta(WbOrderMetaRequest(listOf(orderId))) }
        val meta = res.orders.firstOrNull { it.id == orderId }
        val orderEntity = orderDao.getById(orderId)
        val needsSgtin = orderEntity != null &&
                ChestnyZnakCodeNormalizer.needsSgtin(
                    parseMetaList(orderEntity.requiredMetaJson),
                    parseMetaList(orderEntity.optionalMetaJson),
                )
        val hasLocalMarking = !orderEntity?.scannedMarkingRaw.isNullOrBlank()
        trace.step(
            "6b_meta_api_response",
            mapOf(
                "found" to (meta != null).toString(),
                "wbNeedsSgtin" to needsSgtin.toString(),
                "operatorScanned" to hasLocalMarking.toString(),
                "sgtinFilled" to (meta?.meta?.sgtin?.value?.toString() ?: ""),
                "metaDetails" to formatMetaDetails(meta?.metaDetails),
            ),
        )
        // An order missing from the meta response only logs a warning; the check continues.
        if (meta == null) {
            trace.step("6b_meta_api_response", mapOf("warning" to "order_not_in_meta_response_continue"))
        }
    }

    /** Проверка меты заказов пачками по 100 с описанием результата по каждому заказу. */
    suspend fun validateOrdersMetaDetailed(orderIds: List<Long>): WbMetaValidationResult {
        // Empty input is valid, with an empty summary and no request.
        if (orderIds.isEmpty()) return WbMetaValidationResult(true, "", emptyMap())
        throttler.sandboxMode = tokenRepository.isSandboxEnabled()

        val metaMap = mutableMapOf<Long, OrderMetaCheck>()
        val chunks = orderIds.chunked(WbApiConfig.META_BATCH_SIZE)

        for (chunk in chunks) {
            // Meta chunks are not wrapped in withRateLimitRetry, so an HTTP failure ends
            // validation as an exception.
            val resp = throttler.run(ordersMetaFetch(chunk))
            chunk.forEach { id ->
                val metaOrder = resp.orders.find { it.id == id }
                val existing = orderDao.getById(id)
                // Orders that are not stored count as not scanned and not requiring sgtin, so they
                // pass.
                val scannedHere = !existing?.scannedMarkingRaw.isNullOrBlank()
                val sgtinRequired = existing?.requiredMetaJson
                    ?.let { parseMetaList(it) }
                    .orEmpty()
                    .contains("sgtin")
                val sgtinVal = metaOrder?.meta?.sgtin?.value
                val wbSaysFilled = isMetaValueFilled(sgtinVal)
                val textFromJson = formatMetaDetails(metaOrder?.metaDetails)
                val detailOk = metaDetailsIndicateOk(metaOrder?.metaDetails, "sgtin")
                // Example: an order scanned here, with an empty WB value and meta details showing
                // key sgtin with decision OK, passes. One not scanned, with sgtin required and an
                // empty WB value, fails. One not scanned and not required passes.
                val ok = when {
                    // Код считан в приложении: OK, если WB уже видит КиЗ или детали меты в порядке.
                    scannedHere -> wbSaysFilled || detailOk
                    sgtinRequired -> wbSaysFilled
                    else -> true
                }
                val message = when {
                    scannedHere && wbSaysFilled -> ResStr.s(com.dorsarix.app.R.string.wb_meta_kiz_in_wb)
                    scannedHere && detailOk -> ResStr.s(com.dorsarix.app.R.string.wb_meta_details_ok_short)
                    scannedHere -> ResStr.s(com.dorsarix.app.R.string.wb_meta_kiz_scanned_pending)
                    sgtinRequired && !wbSaysFilled -> ResStr.s(com.dorsarix.app.R.string.wb_meta_sgtin_required_empty)
                    else -> ResStr.s(com.dorsarix.app.R.string.wb_ok)
                }
                metaMap[id] = OrderMetaCheck(
                    orderId = id,
                    ok = ok,
                    message = message,
                    sgtinFilled = wbSaysFilled,
                    metaDetailsSummary = textFromJson
                )
            }
        }

        // The summary lists only the failing orders, as "#id: message" joined by "; ".
        val allOk = metaMap.values.all { it.ok }
        val warning = metaMap.values
            .filter { !it.ok }
            .joinToString("; ") { "#${it.orderId}: ${it.message}" }

        return WbMetaValidationResult(allOk, warning, metaMap)
    }

    /**
     * Из meta.value вытаскиваем сам код: строку или первый непустой элемент списка;
     * null, если поле пустое.
     */
    fun extractSgtinString(value: Any?): String? {
        if (value == null) return null
        if (value is String) {
            // Strings are returned untrimmed; blank, "[]" and "null" count as empty.
            return if (value.isBlank() || value == "[]" || value == "null") null else value
        }
        if (value is List<*>) {
            // Example: [null, "  ", " X "] returns "X", because list elements are trimmed. A list
            // with no usable element returns null.
            value.forEach { el ->
                val s = el?.toString()?.trim().orEmpty()
                if (s.isNotBlank() && s != "[]") return s
            }
            return null
        }
        // Other types use their trimmed toString, with the same empty markers.
        val s = value.toString().trim()
        return if (s.isBlank() || s == "[]" || s == "null") null else s
    }

    private fun isMetaValueFilled(value: Any?): Boolean =
        extractSgtinString(value).isNullOrBlank().not()

    private fun metaDetailsIndicateOk(details: List<WbMetaDetailDto>?, key: String): Boolean {
        if (details.isNullOrEmpty()) return false
        // The key match ignores case, and a decision of ok, success or valid in any case counts as
        // a pass; one matching entry is enough.
        return details.any { d ->
            val k = d.key.equals(key, ignoreCase = true)
            val ok = d.decision.equals("ok", ignoreCase = true) ||
                d.decision.equals("success", ignoreCase = true) ||
                d.decision.equals("valid", ignoreCase = true)
            k && ok
        }
    }

    // Example: key sgtin, decision ok and value X give "sgtin=ok:X"; null or empty details give an
    // empty string.
    private fun formatMetaDetails(details: List<WbMetaDetailDto>?): String =
        (details ?: emptyList()).joinToString("; ") { "${it.key}=${it.decision}:${it.value}" }

    private fun logMarkingDebug(step: String, orderId: Long, fields: Map<String, String>) {
        Log.d("WbMarking", "$step order=$orderId ${fields.entries.joinToString { "${it.key}=${it.value}" }}")
    }

    private suspend fun resolveSupplyId(order: WbOrderEntity): String {
        // A blank stored supply id is treated as absent.
        order.supplyId?.takeIf { it.isNotBlank() }?.let { return it }
        supplyDao.getActiveSupply()?.id?.let { return it }
        // The new supply's name carries the current local time, formatted dd.MM HH:mm in a Russian
        // locale.
        val name = ResStr.s(
            com.dorsarix.app.R.string.wb_supply_name_dorsarix,
            SimpleDateFormat("dd.MM HH:mm", Locale("ru")).format(Date())
        )
        // The create call is retried on 429, and the new supply is stored as open under the
        // generated name.
        val created = withRateLimitRetry { createSupply(name) }
        val now = System.currentTimeMillis()
        supplyDao.upsertAll(listOf(WbSupplyEntity(created.id, name, false, now)))
        return created.id
    }

    private fun parseDorsarixApiMessage(body: String?): String? = parseApiErrorMessage(body)

    /** Сообщение об ошибке из тела ответа (JSON или короткий текст). */
    private fun parseApiErrorMessage(body: String?): String? {
        val b = body?.trim().orEmpty()
        if (b.isEmpty()) return null
        runCatching {
            // Returns inside the runCatching block leave the function directly. A body that is not
            // JSON throws and falls through to the plain-text checks.
            val obj = JSONObject(b)
            // A non-blank message field wins and is passed through humanize.
            obj.optString("message").trim().takeIf { it.isNotEmpty() }?.let { return WbApiErrorMessages.humanize(it) }
            val detail = obj.optString("detail").trim()
            if (detail.contains("empty authorization header", true)) {
                return ResStr.s(com.dorsarix.app.R.string.wb_empty_auth_header)
            }
            val title = obj.optString("title").trim()
            // Example: title "Bad Request" with detail "missing field" gives "Bad Request: missing
            // field"; if only one of them is present, that one is returned.
            when {
                detail.isNotEmpty() && title.isNotEmpty() -> return "$title: $detail"
                detail.isNotEmpty() -> return detail
                title.isNotEmpty() -> return title
            }
        }
        if (b.contains("empty authorization header", true)) {
            return ResStr.s(com.dorsarix.app.R.string.wb_empty_auth_header)
        }
        // Plain text up to 200 characters is returned as is. Longer text, or JSON with no usable
        // field, gives null.
        return if (b.length <= 200 && !b.startsWith("{")) b else null
    }

    private fun parseError(code: Int, body: String?): String {
        val detail = parseApiErrorMessage(body)
        // The raw body, not the parsed detail, goes into the suffix; a null body gives an empty
        // suffix.
        val suffix = body?.let { ": $it" } ?: ""
        if (useDorsarix()) {
            return when (code) {
                // In Dorsarix mode a 401 shows the server's parsed message when there is one, else
                // the device-revoked text.
                401 -> detail ?: ResStr.s(com.dorsarix.app.R.string.wb_device_revoked)
                403 -> {
                    // A 403 body containing the fixed inactive-subscription text gets its own
                    // message; other 403s get the access-denied text.
                    if (body?.contains("Подписка компании неактивна") == true) {
                        ResStr.s(com.dorsarix.app.R.string.wb_subscription_inactive)
                    } else {
                        ResStr.s(com.dorsarix.app.R.string.wb_server_access_denied)
                    }
                }
                429 -> ResStr.s(com.dorsarix.app.R.string.wb_rate_limit)
                409 -> ResStr.s(com.dorsarix.app.R.string.wb_kiz_already_added, suffix)
                // A 422 prefers the parsed detail.
                422 -> detail ?: ResStr.s(com.dorsarix.app.R.string.wb_server_error, code, suffix)
                400 -> ResStr.s(com.dorsarix.app.R.string.wb_http_400, suffix)
                else -> ResStr.s(com.dorsarix.app.R.string.wb_server_error, code, suffix)
            }
        }
        // In direct mode the 401 text includes the current API mode label.
        val api = apiModeLabel()
        return when (code) {
            401 -> ResStr.s(com.dorsarix.app.R.string.wb_http_401_token, suffix, api)
            403 -> ResStr.s(com.dorsarix.app.R.string.wb_http_403_token, suffix)
            // The sandbox hint is added to the 429 text only when sandbox is on.
            429 -> ResStr.s(
                com.dorsarix.app.R.string.wb_wb_rate_limit,
                if (tokenRepository.isSandboxEnabled()) ResStr.s(com.dorsarix.app.R.string.wb_sandbox_rate_hint) else ""
            )
            409 -> ResStr.s(com.dorsarix.app.R.string.wb_kiz_already_added, suffix)
            400 -> ResStr.s(com.dorsarix.app.R.string.wb_http_400, suffix)
            else -> ResStr.s(com.dorsarix.app.R.string.wb_http_error, code, suffix)
        }
    }

    /** Повторяет запрос при 429 с растущей паузой; прочие ошибки HTTP — IllegalStateException с разобранным текстом. */
    private suspend fun <T> withRateLimitRetry(block: suspend () -> T): T {
        // Example: four 429 replies followed by success wait 1.5, 2.5, 3.5 and 4.5 s, 12 s in all.
        // A fifth 429, or any other HTTP code, throws an IllegalStateException with the parseError
        // text and no cause. Non-HTTP exceptions propagate unchanged.
        val maxAttempts = 5
        var delayMs = 1500L
        repeat(maxAttempts) { attempt ->
            try {
                return block()
            } catch (e: HttpException) {
                if (e.code() != 429 || attempt >= 4) {
                    throw IllegalStateException(parseError(e.code(), e.response()?.errorBody()?.string()))
                }
                delay(delayMs)
                delayMs += 1000L
            }
        }
        // Not reached: the fifth attempt either returns or throws.
        error("unreachable")
    }

    // Maps a block's outcome with the same rules as the public methods. For an
    // IllegalStateException the code comes from a wrapped HttpException or from the message. A raw
    // HttpException prefers a pending revoke message. Anything else keeps its message or class
    // name.
    private suspend fun <T> runCatchingResult(block: suspend () -> T): WbResult<T> =
        try {
            WbResult.Success(block())
        } catch (e: IllegalStateException) {
            val cause = e.cause as? HttpException
            val code = cause?.code() ?: Regex("HTTP (\\d+)").find(e.message.orEmpty())
                ?.groupValues?.get(1)?.toIntOrNull()
            WbResult.Error(e.message ?: ResStr.s(R.string.error_generic), code).also { reportWbError(it) }
        } catch (e: HttpException) {
            dorsarixAuthEvents.consumePendingRevokeMessage()?.let { revoked ->
                return WbResult.Error(revoked, e.code()).also { reportWbError(it) }
            }
            val msg = parseError(e.code(), e.response()?.errorBody()?.string())
            WbResult.Error(msg, e.code()).also { reportWbError(it) }
        } catch (e: Throwable) {
            WbResult.Error(e.message ?: e::class.java.simpleName).also { reportWbError(it, e) }
        }

    private fun reportWbError(error: WbResult.Error, cause: Throwable? = null) {
        // Errors with an HTTP code are not sent as device events; only code-less failures are.
        if (error.httpCode != null) return
        if (cause != null && isCoroutineCancellation(cause)) return
        val m = error.message.trim()
        // Cancellation is also recognised from the message text, for errors rebuilt from a message
        // without their cause.
        if (m.equals("Job was cancelled", true) ||
            m.endsWith("CancellationException", true)
        ) {
            return
        }
        deviceEventReporter.report(
            error.message,
            module = "marketplace",
        )
    }

    // One order's outcome in validateOrdersMetaDetailed: ok decides whether delivery may proceed,
    // message is the text shown to the user, and metaDetailsSummary holds the formatted details.
    data class OrderMetaCheck(
        val orderId: Long,
        val ok: Boolean,
        val message: String,
        val sgtinFilled: Boolean,
        val metaDetailsSummary: String,
    )

    // allValid is true when every checked order passed, including when none were checked; summary
    // lists the failures.
    data class WbMetaValidationResult(
        val allValid: Boolean,
        val summary: String,
        val perOrder: Map<Long, OrderMetaCheck>,
    )

    // The success text and marking label parsed from the Dorsarix reply; each falls back to the
    // default sent text.
    private data class DorsarixSgtinPayload(
        val message: String,
        val markingLabel: String,
    )

    // The formatted part A and trimmed barcode from one sticker reply; either may be blank, but
    // never both.
    private data class StickerApiInfo(
        val partA: String,
        val barcode: String,
    )

    // A row for the open-supplies list. assembled and total come from the orders when any are
    // stored, else from the supply's own counters clamped at zero.
    data class SupplyProgressRow(
        val supply: WbSupplyEntity,
        val orders: List<WbOrderEntity>,
        val assembled: Int,
        val total: Int,
    ) {
        /** Если заказы есть — строка по заказам, иначе по счётчикам «собрано/всего». */
        val progressLine: String
            get() = if (orders.isNotEmpty()) {
                WbSupplyDisplay.progressLine(orders)
            } else {
                WbSupplyDisplay.progressLine(assembled, total)
            }
    }
}
