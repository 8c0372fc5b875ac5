package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderDto
import com.dorsarix.app.marketplace.wb.data.local.WbOrderDao
import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity
import javax.inject.Inject
import javax.inject.Singleton

// Looking up a single order: reading it from the cache, fetching it from the marketplace,
// searching the assembly periods, and building the card info for a cached order.
// Members used here and declared elsewhere in the class:
//   fun getApi(): WbMarketplaceApi
//   private fun hasConnection(): Boolean
//   private suspend fun fetchRecentAssemblyOrders(): List<WbOrderDto>
//   private suspend fun findOrderInAssemblyPeriod(orderId: Long, dateFromSec: Long, dateToSec: Long): WbOrderDto?
//   private suspend fun fetchStatuses(orderIds: List<Long>): Map<Long, String>
//   private fun WbOrderDto.toEntity(status: String, syncedAt: Long): WbOrderEntity
//   suspend fun enrichMarkingFromWbMeta(entities: List<WbOrderEntity>): List<WbOrderEntity>
//   suspend fun enrichStickerNumbers(entities: List<WbOrderEntity>): List<WbOrderEntity>
//   private fun applyAssemblyFlagsFromRemote(entities: List<WbOrderEntity>): List<WbOrderEntity>
//   private fun resolveCardForOrder(order: WbOrderEntity): WbProductCardInfo
//   suspend fun enrichProductSizes(entities: List<WbOrderEntity>): List<WbOrderEntity>
@Singleton
class WbOrderRepository @Inject constructor(
    private val orderDao: WbOrderDao,
    private val tokenRepository: WbTokenRepository,
    private val throttler: WbRequestThrottler,
) {

    suspend fun ensureOrderInCache(orderId: Long): WbOrderEntity? {
        orderDao.getById(orderId)?.let { return it }
        // Offline with a cache miss yields null instead of an error.
        if (!hasConnection()) return null
        val dto = findOrderDtoById(orderId) ?: return null
        val statusMap = fetchStatuses(listOf(orderId))
        // If the status fetch has no entry for this order, the status falls back to "confirm".
        var entity = dto.toEntity(
            status = statusMap[orderId] ?: "confirm",
            syncedAt = System.currentTimeMillis(),
        )
        // In sandbox mode the entity is stored without the marking, sticker, size and
        // assembly-flag enrichment. Each step takes the previous step's result.
        if (!tokenRepository.isSandboxEnabled()) {
            entity = enrichMarkingFromWbMeta(listOf(entity)).first()
            entity = enrichStickerNumbers(listOf(entity)).first()
            entity = enrichProductSizes(listOf(entity)).first()
            entity = applyAssemblyFlagsFromRemote(listOf(entity)).first()
        }
        orderDao.upsertAll(listOf(entity))
        // The row is read back from the DAO, so the caller gets what was stored rather than the
        // in-memory entity.
        return orderDao.getById(orderId)
    }

    private suspend fun findOrderDtoById(orderId: Long): WbOrderDto? {
        throttler.setSandboxMode(tokenRepository.isSandboxEnabled())
        // A failed new-orders request is swallowed here, so the search falls through to the
        // assembly lookups. The return inside exits findOrderDtoById, because runCatching is
        // inline.
        runCatching {
            val response = throttler.run { api.getNewOrders() }
            response.orders.find { it.id == orderId }?.let { return it }
        }
        fetchRecentAssemblyOrders().find { it.id == orderId }?.let { return it }
        return fetchAssemblyOrdersSeekingOrder(orderId)
    }

    private suspend fun fetchAssemblyOrdersSeekingOrder(orderId: Long): WbOrderDto? {
        // Each window covers 30 days, or 2,592,000 seconds, so 24 windows reach back about 720
        // days, walking backwards from now.
        val windowSeconds = 30L * 24 * 60 * 60
        var toSeconds = System.currentTimeMillis() / 1000
        val maxWindows = 24
        repeat(maxWindows) {
            val fromSeconds = (toSeconds - windowSeconds).coerceAtLeast(0)
            findOrderInAssemblyPeriod(orderId, fromSeconds, toSeconds)?.let { return it }
            // Once a window has been clamped to 0 there is nothing earlier to search, so the loop
            // stops early.
            if (fromSeconds == 0L) return null
            toSeconds = fromSeconds
        }
        return null
    }

    private fun stubOrderEntity(
        orderId: Long,
        supplyId: String,
        status: String,
        now: Long,
    ) = WbOrderEntity(
        id = orderId,
        rid = "",
        createdAt = "",
        warehouseName = "",
        price = 0L,
        convertedPrice = 0L,
        currencyCode = "",
        status = status,
        stickerId = "",
        stickerBarcode = "",
        supplyId = supplyId,
        isZeroOrder = false,
        requiresAssembly = false,
        sku = "",
        skus = "",
        colorCode = "",
        size = "",
        markingCode = "",
        isMarked = false,
        lastUpdated = now,
    )

    /**
     * This only reads the cache and never fetches. It throws if the order is not cached.
     */
    suspend fun peekOrderCardInfo(orderId: Long): Pair<WbOrderEntity, WbProductCardInfo> {
        val order = orderDao.getById(orderId)
            ?: throw IllegalStateException(ResStr.s(R.string.wb_order_not_found_refresh))
        return order to resolveCardForOrder(order)
    }

}
