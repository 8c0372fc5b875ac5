package com.dorsarix.app.marketplace.wb.data

import android.util.Log
import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderDto
import com.dorsarix.app.marketplace.wb.data.api.dto.resolvedSupplyId
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WbOrderRepository @Inject constructor(
    private val dao: WbOrderDao,
    private val api: WbMarketplaceApiService,
) {

    private suspend fun fetchRecentAssemblyOrders(): List<WbOrderDto> {
        val nowSec = System.currentTimeMillis() / 1000L
        val dateToSec = nowSec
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
        // Cursor 0 requests the first page; a returned next of 0 means no further pages.
        var nextCursor = 0L
        var pages = 0
        // Stops after maxPages pages even if more remain, so later orders are left out.
        while (pages < maxPages) {
            val page = withRateLimitRetry { api.getAssemblyOrdersPage(dateFrom = dateFromSec, dateTo = dateToSec, next = nextCursor) }
            if (page.orders.isEmpty()) break
            all += page.orders
            if (page.next == 0L) break
            nextCursor = page.next
            pages++
        }
        return all
    }

    /**
     * Walks back through assembly order history in 30-day windows (at most 8) and collects
     * orders whose supply id matches [supplyId], keyed by order id.
     */
    private suspend fun collectAssemblyDtosForSupplyFromHistory(supplyId: String): Map<Long, WbOrderDto> {
        val needle = supplyId.trim()
        if (needle.isEmpty()) return emptyMap()
        val found = LinkedHashMap<Long, WbOrderDto>()
        // 2,592,000 s = 30 × 86,400 s, one 30-day window.
        val windowSec = 2592000L
        var windowEnd = System.currentTimeMillis() / 1000L
        // Clamped at 0 so no window reaches before the epoch; the walk ends once a window starts
        // at 0.
        var windowStart = (windowEnd - windowSec).coerceAtLeast(0L)
        var pass = 0
        // Eight 30-day windows reach back at most 240 days.
        while (pass < 8) {
            val orders = fetchAssemblyOrdersInPeriod(windowStart, windowEnd)
            for (dto in orders) {
                val sid = resolvedSupplyId(dto)
                if (supplyIdsMatch(sid, needle)) {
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

    private fun supplyIdsMatch(remote: String?, expected: String): Boolean {
        val a = remote?.trim().orEmpty()
        val b = expected.trim()
        // Blank ids never match, so orders without a supply id are never collected.
        if (a.isEmpty() || b.isEmpty()) return false
        return a.equals(b, ignoreCase = true)
    }

    private suspend fun findOrderInAssemblyPeriod(
        orderId: Long,
        dateFromSec: Long,
        dateToSec: Long,
    ): WbOrderDto? {
        var nextCursor = 0L
        var pages = 0
        val maxPages = 40
        while (pages < maxPages) {
            val page = withRateLimitRetry {
                api.getAssemblyOrdersPage(
                    dateFrom = dateFromSec,
                    dateTo = dateToSec,
                    next = nextCursor,
                )
            }
            // A match is returned before the end-of-pages check, so an order on the last page is
            // still found.
            page.orders.firstOrNull { it.id == orderId }?.let { return it }
            if (page.orders.isEmpty() || page.next == 0L) return null
            nextCursor = page.next
            pages++
        }
        return null
    }

}
