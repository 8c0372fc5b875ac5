package com.dorsarix.app.marketplace.wb.data

import android.util.Log
import com.dorsarix.app.marketplace.wb.data.local.WbOrderDao
import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity
import com.dorsarix.app.marketplace.wb.data.local.WbSupplyDao
import com.dorsarix.app.marketplace.wb.data.local.WbSupplyEntity
import com.dorsarix.app.marketplace.wb.domain.WbStickerMatcher
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WbOrderRepository @Inject constructor(
    private val orderDao: WbOrderDao,
    private val supplyDao: WbSupplyDao,
    private val tokenRepository: WbTokenRepository,
) {
    suspend fun alignOrdersForSupply(supplyId: String) {
        ensureSupplyOrdersMaterialized(supplyId, searchHistoryIfEmpty = true)
    }

    private suspend fun alignOrdersToOpenSupplies() {
        if (!hasConnection()) return
        if (!useDorsarix() && tokenRepository.isSandboxEnabled()) return
        val openSupplies = supplyDao.getOpenSupplies()
        if (openSupplies.isEmpty()) return
        for (supply in openSupplies) {
            // Each supply is isolated so one failure is logged and the loop continues. History
            // search stays off here, unlike alignOrdersForSupply.
            runCatching { ensureSupplyOrdersMaterialized(supply.id, searchHistoryIfEmpty = false) }
                .onFailure { e ->
                    Log.e("WbSupply", "alignOrdersToOpenSupplies failed supplyId=${supply.id}", e)
                }
        }
    }

    private suspend fun closeSuppliesMissingFromActiveSync(activeIds: Set<String>) {
        // An empty active set returns early, so an empty sync result never closes every open local
        // supply.
        if (activeIds.isEmpty()) return
        val openLocal = supplyDao.getOpenSupplies()
        val toClose = openLocal.filter { it.id !in activeIds }
        if (toClose.isEmpty()) return
        // One timestamp is taken so every supply closed in this batch shares the same closedAt.
        val closedAt = System.currentTimeMillis()
        supplyDao.upsertAll(
            toClose.map { it.copy(isClosed = true, closedAt = closedAt) },
        )
    }

    suspend fun getOrdersByTab(tab: WbOrdersTab): List<WbOrderEntity> = when (tab) {
        WbOrdersTab.NEW -> orderDao.getByStatus("new")
        WbOrdersTab.IN_PROGRESS -> orderDao.getByStatus("confirm")
        WbOrdersTab.COMPLETED -> orderDao.getByStatus("complete")
        // Returns have no status mapping here and always give an empty list.
        WbOrdersTab.RETURNS -> emptyList()
    }

    suspend fun markOrderLocallyAssembled(orderId: Long) {
        val order = orderDao.getById(orderId) ?: return
        // Only "new" advances to "confirm"; any other status is kept, so repeated calls leave the
        // status unchanged.
        val nextStatus = if (order.supplierStatus == "new") "confirm" else order.supplierStatus
        orderDao.updateLocalAssembly(orderId, true, nextStatus)
    }

    fun findOrderByStickerScan(orders: List<WbOrderEntity>, scan: String): WbOrderEntity? =
        WbStickerMatcher.findOrder(orders, scan)

    fun normalizeStickerScan(raw: String): String = WbStickerMatcher.cleanScan(raw)

    fun formatStickerPartA(partA: Int?): String = WbStickerMatcher.formatPartA(partA)

    /** Подгрузить sticker/номер сборочного задания и сохранить, если он изменился. */
    suspend fun ensureStickersForOrders(orders: List<WbOrderEntity>): List<WbOrderEntity> {
        if (!hasConnection()) return orders
        if (!useDorsarix() && tokenRepository.isSandboxEnabled()) return orders
        val enriched = enrichStickerNumbers(orders)
        if (enriched.isEmpty()) return enriched
        // The write happens only when a sticker number or barcode differs by id. Enriched entries
        // with no matching original never count as a change.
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
        val order = orderDao.getById(orderId) ?: return null
        if (!useDorsarix() && tokenRepository.isSandboxEnabled()) return order
        // If enrichment yields nothing, the stored order is returned as-is and nothing is written.
        val enriched = enrichMarkingFromWbMeta(listOf(order)).firstOrNull() ?: return order
        orderDao.upsertAll(listOf(enriched))
        return enriched
    }

}
