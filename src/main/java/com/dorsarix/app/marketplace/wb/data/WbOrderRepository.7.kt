package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.marketplace.wb.WbOrderDisplay
import com.dorsarix.app.marketplace.wb.WbSupplyDisplay
import com.dorsarix.app.marketplace.wb.WbSupplyQrParser
import com.dorsarix.app.marketplace.wb.data.local.WbOrderDao
import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity
import com.dorsarix.app.marketplace.wb.data.local.WbSupplyDao
import com.dorsarix.app.marketplace.wb.data.local.WbSupplyEntity
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WbOrderRepository @Inject constructor(
    private val orderDao: WbOrderDao,
    private val supplyDao: WbSupplyDao,
    private val tokenRepository: WbTokenRepository
) {

    suspend fun refreshRemoteAssemblyState(supplyId: String? = null) {
        if (!isWbMarketplaceConfigured() || !hasConnection()) return
        // In sandbox mode nothing is refreshed unless useDorsarix() is true.
        if (!useDorsarix() && tokenRepository.isSandboxEnabled()) return
        // A null or blank supplyId refreshes the whole picking queue, and a given id is trimmed
        // first.
        val entities = if (supplyId.isNullOrBlank()) {
            orderDao.getPickingQueue()
        } else {
            orderDao.getBySupplyId(supplyId.trim())
        }
        if (entities.isEmpty()) return
        // Marking is enriched before assembly flags are applied, so the flags are set on the
        // enriched copies and all results are saved in one upsert.
        val enriched = enrichMarkingFromWbMeta(entities)
        val withFlags = applyAssemblyFlagsFromRemote(enriched)
        orderDao.upsertAll(withFlags)
    }

    suspend fun getBatchAssemblyOrders(): List<WbOrderEntity> =
        getPickingOrders().filter { WbOrderDisplay.isInAssemblyBatch(it) }

    suspend fun getBatchAssemblyOrdersForSupply(supplyId: String?): List<WbOrderEntity> =
        getPickingOrdersForSupply(supplyId).filter { WbOrderDisplay.isInAssemblyBatch(it) }

    suspend fun getOpenSupplies(): List<WbSupplyEntity> = supplyDao.getOpenSupplies()

    /**
     * A scan can only resolve to the id of a currently open supply.
     */
    suspend fun findSupplyIdByScan(scan: String): String? =
        WbSupplyQrParser.resolveSupplyId(
            scan,
            supplyDao.getOpenSupplies().map { it.id }
        )

    suspend fun getOpenSupplyProgressRows(): List<SupplyProgressRow> {
        // This runs one order query per open supply.
        return supplyDao.getOpenSupplies().map { supply ->
            val orders = orderDao.getBySupplyId(supply.id)
            // Without local orders, fall back to the counters stored on the supply itself
            val (assembled, total) = if (orders.isNotEmpty()) {
                WbSupplyDisplay.progress(orders)
            } else {
                // Negative stored counters are clamped, so assembledCount -1 with ordersCount 5
                // gives 0 to 5.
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

    suspend fun refreshOpenSupplyOrdersForList() {
        alignOrdersToOpenSupplies()
    }

}
