package com.dorsarix.app.marketplace.wb.data

import android.util.Log
import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderDto
import com.dorsarix.app.marketplace.wb.data.local.WbOrderDao
import com.dorsarix.app.dorsarix.data.DeviceEventReporter
import com.dorsarix.app.dorsarix.data.DorsarixWbOrderSync
import javax.inject.Singleton

@Singleton
class WbOrderRepository(
    private val orderDao: WbOrderDao,
    private val tokenRepository: WbTokenRepository,
    private val throttler: WbRequestThrottler,
    private val dorsarixWbOrderSync: DorsarixWbOrderSync,
    private val deviceEventReporter: DeviceEventReporter,
) {

    suspend fun ensureSupplyOrdersMaterialized(
        supplyId: String,
        searchHistoryIfEmpty: Boolean,
    ) {
        if (!hasConnection()) return
        if (!useDorsarix() && tokenRepository.isSandboxEnabled()) {
            return
        }
        val id = supplyId.trim()
        if (id.isEmpty()) return
        if (useDorsarix()) {
            try {
                val byId = orderDao.getAll().associateBy { it.id }
                val orders = dorsarixWbOrderSync.loadSupplyOrders(id, byId)
                val safe = applyAssemblyFlagsFromRemote(orders)
                orderDao.upsertAll(safe)
            } catch (e: Throwable) {
                // Rethrows cancellation before logging so that catching Throwable does not swallow
                // coroutine cancellation.
                if (isCoroutineCancellation(e)) throw e
                Log.e("WbSupply", "ensureSupplyOrdersMaterialized failed supplyId=$id", e)
                deviceEventReporter.report(
                    message = "Загрузка заказов поставки: ${e.javaClass.simpleName}",
                    source = "marketplace",
                )
            }
            return
        }

        throttler.setSandboxMode(tokenRepository.isSandboxEnabled())
        val orderIds = runCatching {
            withRateLimitRetry {
                throttler.run { getSupplyOrderIds(id) }.allIds()
            }
        }.getOrElse { error ->
            Log.w("WbSupply", "getSupplyOrderIds failed supplyId=$id", error)
            // A failed request counts as no ids, so the supply falls back to the history search
            // below.
            emptyList()
        }

        val supplyOrderIds = orderIds.toSet()
        // Если эндпоинт не вернул id, заказы поставки ищем в истории сборочных заданий.
        val historyDtos: Map<Long, WbOrderDto> = when {
            supplyOrderIds.isNotEmpty() -> emptyMap()
            // History is searched only when the endpoint gave no ids, and only if the caller asks
            // or no orders are stored for this supply.
            searchHistoryIfEmpty || orderDao.getBySupplyId(id).isEmpty() ->
                collectAssemblyDtosForSupplyFromHistory(id)
            else -> emptyMap()
        }

        val targetOrderIds = (if (supplyOrderIds.isNotEmpty()) supplyOrderIds else historyDtos.keys).toList()
        if (targetOrderIds.isEmpty()) {
            Log.w(
                "WbSupply",
                "ensureSupplyOrdersMaterialized: no order ids for supplyId=$id " +
                    "(orderIdsEndpoint=${orderIds.size}, history=${historyDtos.size})",
            )
            return
        }
        val statusByOrder = fetchStatuses(targetOrderIds)
        val now = System.currentTimeMillis()
        // Для заказов, которых нет в базе, подтягиваем недавние сборочные задания.
        val missingOrderIds = targetOrderIds.filter { orderDao.getById(it) == null }
        val recentById = if (missingOrderIds.isEmpty()) {
            emptyMap()
        } else {
            // Recent orders are fetched only when some target ids are missing locally.
            fetchRecentAssemblyOrders().associateBy { it.id }
        }
        val entities = buildList {
            targetOrderIds.forEach { orderId ->
                val existing = orderDao.getById(orderId)
                // Status comes from the remote status, then the stored status, then "confirm".
                val status = statusByOrder[orderId] ?: existing?.supplierStatus ?: "confirm"
                if (existing == null) {
                    val dtoById = recentById[orderId]
                        ?: historyDtos[orderId]
                        ?: if (orderIds.isNotEmpty()) findOrderDtoById(orderId) else null
                    if (dtoById != null) {
                        add(dtoById.toEntity(status, now).copy(supplyId = id))
                    } else {
                        // A stub keeps the order in the supply when no DTO was found.
                        add(stubOrderEntity(orderId, id, status, now))
                    }
                } else if (!supplyIdsMatch(existing.supplyId, id) || existing.supplierStatus != status) {
                    orderDao.updateStatusAndSupply(
                        orderId = orderId,
                        status = status,
                        supplyId = id,
                        sgtinAttached = existing.sgtinAttached,
                    )
                }
            }
        }
        // If every target order already existed, there is nothing to upsert.
        if (entities.isEmpty()) return
        // В песочнице сохраняем сразу, без WB-метаданных.
        if (tokenRepository.isSandboxEnabled()) {
            orderDao.upsertAll(entities)
            return
        }
        try {
            val enriched = enrichMarkingFromWbMeta(entities)
            val stickerEnriched = enrichStickerNumbers(enriched)
            val withSizes = enrichProductSizes(stickerEnriched)
            orderDao.upsertAll(applyAssemblyFlagsFromRemote(withSizes))
        } catch (e: Throwable) {
            // If any enrichment step fails, the base entities are saved without marking, sticker,
            // size or assembly-flag data.
            Log.e("WbSupply", "enrichment failed; saving base orders supplyId=$id", e)
            orderDao.upsertAll(entities)
        }
    }

}
