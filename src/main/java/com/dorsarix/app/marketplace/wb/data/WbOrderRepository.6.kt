package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.wb.data.local.WbOrderDao
import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity
import com.dorsarix.app.dorsarix.data.DorsarixAuthEvents
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException

@Singleton
class WbOrderRepository @Inject constructor(
    private val orderDao: WbOrderDao,
    private val dorsarixAuthEvents: DorsarixAuthEvents,
) {

    // ── Sync ──────────────────────────────────────────────────────────────

        suspend fun syncOrderStatuses(): WbResult<Unit> = try {
        val orders = orderDao.getByStatus("new") +
            orderDao.getByStatus("confirm") +
            orderDao.getByStatus("complete")
        // No tracked orders means no network call.
        if (orders.isEmpty()) return WbResult.Success(Unit)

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
        // Prefer the status code of a wrapped HttpException; otherwise parse it from a message
        // such as "HTTP 404" to give 404, or leave it null.
        val code = (e.cause as? HttpException)?.code()
            ?: Regex("HTTP (\\d+)").find(e.message ?: "")
                ?.groupValues?.get(1)?.toIntOrNull()
        WbResult.Error(e.message ?: ResStr.s(R.string.error_generic), code).also { reportWbError(it) }
    } catch (e: HttpException) {
        // A pending revoke message takes precedence over the parsed error body.
        dorsarixAuthEvents.consumePendingRevokeMessage()?.let { message ->
            return WbResult.Error(message, e.code()).also { reportWbError(it) }
        }
        WbResult.Error(
            message = parseError(e.code(), e.response()?.errorBody()?.string()),
            httpCode = e.code()
        ).also { reportWbError(it) }
    } catch (e: Throwable) {
        WbResult.Error(e.message ?: e::class.java.simpleName).also { reportWbError(it, e) }
    }

    // ── Picking queue ─────────────────────────────────────────────────────

    suspend fun getPickingOrders(): List<WbOrderEntity> = orderDao.getPickingQueue()

        suspend fun getPickingOrdersForSupply(supplyId: String): List<WbOrderEntity> {
        val normalized = supplyId.trim()
        // A blank or whitespace-only id never reaches the DAO.
        if (normalized.isEmpty()) return emptyList()
        // "new" sorts before "confirm", then all other statuses; within a rank, higher ids come
        // first.
        return orderDao.getBySupplyId(normalized).sortedWith(
            compareBy<WbOrderEntity> { supplyOrderSortRank(it.supplierStatus) }
                .thenByDescending { it.id }
        )
    }

    private fun supplyOrderSortRank(status: String): Int = when (status) {
        "new" -> 0
        "confirm" -> 1
        else -> 2
    }
}
