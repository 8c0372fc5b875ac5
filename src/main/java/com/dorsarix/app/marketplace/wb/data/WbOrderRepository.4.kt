package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.wb.data.local.WbOrderDao
import com.dorsarix.app.dorsarix.data.DorsarixAuthEvents
import com.dorsarix.app.dorsarix.data.DorsarixWbOrderSync
import java.util.concurrent.CancellationException
import javax.inject.Singleton
import retrofit2.HttpException

@Singleton
class WbOrderRepository(
    private val orderDao: WbOrderDao,
    private val tokenRepository: WbTokenRepository,
    private val throttler: WbRequestThrottler,
    private val dorsarixWbOrderSync: DorsarixWbOrderSync,
    private val dorsarixAuthEvents: DorsarixAuthEvents,
) {
    /**
     * Imports new and recent assembly orders for marking + pick list into local storage,
     * keeping the local marking and sticker data of orders that were already stored.
     * Returns the number of stored orders, or an error result.
     */
    suspend fun syncNewOrders(): WbResult<Int> =
        runCatching {
            // An unconfigured marketplace is not an error: nothing is synced and 0 is returned.
            if (!isWbMarketplaceConfigured()) {
                return WbResult.Success(0)
            }
            if (!hasConnection()) {
                throw IllegalStateException(ResStr.s(R.string.wb_activate_device_in_settings))
            }

            if (useDorsarix()) {
                val existing = orderDao.getAll().associateBy { it.id }
                val imported = dorsarixWbOrderSync.syncOrders(existing)
                    ?: return WbResult.Success(existing.size)
                // An empty import means no orders remain, so local storage is emptied too.
                if (imported.isEmpty()) {
                    orderDao.clearAll()
                    return WbResult.Success(0)
                }
                val withLocalFlags = applyAssemblyFlagsFromRemote(imported)
                // Stored orders missing from the import are dropped first, so storage ends up
                // holding exactly the imported set.
                orderDao.deleteWhereIdNotIn(withLocalFlags.map { it.id })
                orderDao.upsertAll(withLocalFlags)
                return WbResult.Success(withLocalFlags.size)
            }

            val sandboxEnabled = tokenRepository.isSandboxEnabled().also { throttler.setSandboxMode(it) }
            // Snapshot taken before clearAll so the marking, sticker and assembly fields of
            // already stored orders can be copied onto the refetched ones.
            val existing = orderDao.getAll().associateBy { it.id }
            orderDao.clearAll()

            val newOrders = withRateLimitRetry { wbApi.getNewOrders().orders }
            val recentAssembly = if (sandboxEnabled) {
                emptyList()
            } else {
                fetchRecentAssemblyOrders()
            }
            // Orders from both lists, each id once
            val candidates = (newOrders + recentAssembly).distinctBy { it.id }
            if (candidates.isEmpty()) {
                return WbResult.Success(0)
            }

            val newOrderIds = newOrders.map { it.id }.toSet()
            val statusById = if (sandboxEnabled) {
                emptyMap()
            } else {
                fetchStatuses(candidates.map { it.id })
            }
            val now = System.currentTimeMillis()

            val entities = candidates.map { dto ->
                val status = when {
                    sandboxEnabled && dto.id in newOrderIds ->
                        "new"
                    dto.id in newOrderIds ->
                        statusById[dto.id] ?: "new"
                    else -> statusById[dto.id] ?: "confirm"
                }
                val prior = existing[dto.id]
                dto.toEntity(status, now).copy(
                    productSize = resolveProductSizeLabel(dto, prior?.productSize),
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
                // runCatching also catches coroutine cancellation, so it is rethrown here rather
                // than being turned into an error result.
                error is CancellationException -> throw error
                error is HttpException -> {
                    // A pending revoke message takes priority over the parsed error body.
                    // Consuming it means it is shown only once.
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
                    // Uses the code of a wrapped HttpException, otherwise parses it from the
                    // message, so "HTTP 429" gives 429. It stays null if neither is present.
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

}
