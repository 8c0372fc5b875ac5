package com.dorsarix.app.marketplace.wb.data

import android.util.Log
import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderDto
import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderStatusRequest
import com.dorsarix.app.marketplace.wb.data.api.dto.resolvedSupplyId
import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity
import com.dorsarix.app.marketplace.wb.data.local.WbSupplyDao
import com.dorsarix.app.dorsarix.data.DeviceEventReporter
import com.dorsarix.app.dorsarix.data.DorsarixWbOrderSync
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WbOrderRepository @Inject constructor(
    private val supplyDao: WbSupplyDao,
    private val throttler: WbRequestThrottler,
    private val dorsarixWbOrderSync: DorsarixWbOrderSync,
    private val deviceEventReporter: DeviceEventReporter,
) {

    private suspend fun fetchStatuses(orderIds: List<Long>): Map<Long, String> {
        if (orderIds.isEmpty()) return emptyMap()
        if (useDorsarix()) {
            return dorsarixWbOrderSync.fetchStatuses(orderIds)
        }
        val merged = mutableMapOf<Long, String>()
        // Statuses are requested 1000 ids at a time, e.g. 2500 ids make requests of 1000, 1000 and
        // 500.
        orderIds.chunked(1000).forEach { batch ->
            val response = throttler.run { api.fetchStatuses(WbOrderStatusRequest(orders = batch)) }
            response.orders.forEach { status ->
                merged[status.id] = status.supplierStatus ?: "new"
            }
        }
        return merged
    }

    private fun toEntity(dto: WbOrderDto, status: String, now: Long): WbOrderEntity {
        // A blank article falls back to vendorCode, and colorCode is preferred over wbCardColor.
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
        // Supply ids are trimmed and lowercased on both sides, so case or spacing differences
        // still match.
        val openSupplyIds = supplyDao.getOpenSupplies()
            .map { it.id.trim().lowercase() }
            .toSet()
        val relevant = entities.filter { order ->
            order.supplierStatus in PICKING_SUPPLIER_STATUSES ||
                order.supplyId?.trim()?.lowercase()?.let { openSupplyIds.contains(it) } == true
        }
        // Assembly flags are applied even when no order needs enrichment.
        if (relevant.isEmpty()) {
            return applyAssemblyFlagsFromRemote(entities)
        }

        var enriched = relevant
        // Each step runs on the whole relevant list, but only if at least one order lacks its
        // data.
        val needMeta = enriched.any { it.scannedMarkingRaw.isBlank() && !it.sgtinAttached }
        if (needMeta) {
            enriched = enrichStepOrKeep(enriched, "meta") { batch -> enrichFromMeta(batch) }
        }
        val needStickers = enriched.any { it.stickerNumber.isBlank() || it.stickerBarcode.isBlank() }
        if (needStickers) {
            enriched = enrichStepOrKeep(enriched, "stickers") { batch -> enrichFromStickers(batch) }
        }
        val needProductCards = enriched.any { order ->
            !hasServerCardData(order) && order.nmId > 0 && order.chrtId > 0
        }
        if (needProductCards) {
            enriched = enrichStepOrKeep(enriched, "productCards") { batch -> enrichFromProductCards(batch) }
        }
        val enrichedById = enriched.associateBy { it.id }
        // Enriched orders replace originals by id; orders that were not relevant pass through
        // unchanged and the input order is kept.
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
            // Cancellation must propagate, so it is rethrown even when wrapped as a cause;
            // otherwise a cancelled sync would carry on with stale data.
            if (isCoroutineCancellation(error)) throw error
            Log.w("WbOrderRepository", "enrichment step $step failed", error)
            // Timeouts and I/O errors are only logged; other failures are also sent as device
            // warnings.
            if (!isTransientNetworkError(error)) {
                deviceEventReporter.reportWarning(
                    "Обогащение заказов ($step): ${error.javaClass.simpleName}",
                    source = "marketplace",
                )
            }
            // A failed step returns its input unchanged, so the later steps still run on it.
            entities
        }
    }

    private fun isCoroutineCancellation(error: Throwable): Boolean {
        var current: Throwable? = error
        while (current != null) {
            if (current is CancellationException) return true
            current = current.cause
        }
        return false
    }

    private fun isTransientNetworkError(error: Throwable): Boolean {
        if (isCoroutineCancellation(error)) return true
        var current: Throwable? = error
        while (current != null) {
            when (current) {
                is SocketTimeoutException, is IOException -> return true
            }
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
}
