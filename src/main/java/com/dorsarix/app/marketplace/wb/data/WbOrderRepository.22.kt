package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.WbSgtinAttachTrace
import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderMetaRequest
import com.dorsarix.app.marketplace.wb.data.local.WbOrderDao
import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity
import com.dorsarix.app.marketplace.wb.domain.ChestnyZnakCodeNormalizer
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WbOrderRepository @Inject constructor(
    private val orderDao: WbOrderDao,
    private val throttler: WbRequestThrottler,
) {
    private suspend fun ensureOrderInConfirmStatus(order: WbOrderEntity, trace: WbSgtinAttachTrace) {
        trace.step(
            "6_supply_precheck",
            mapOf(
                "orderId" to order.id.toString(),
                "localStatus" to order.supplierStatus,
                "supplyId" to (order.supplyId ?: ""),
            ),
        )
        // Already-confirmed orders skip the supply call but still pull the remote status into the
        // local row.
        if (order.supplierStatus == "confirm" || order.supplierStatus == "complete") {
            val remote = refreshLocalStatus(order.id)
            trace.step("6_supply_precheck", mapOf("skip" to "already_confirm", "remoteStatus" to remote))
            return
        }
        // Only "new" orders may be added to a supply; any other status is traced as a rejection
        // and then thrown.
        if (order.supplierStatus != "new") {
            trace.reject("6_supply_precheck", ResStr.s(R.string.wb_status_required_new_confirm, order.supplierStatus))
            throw IllegalStateException(ResStr.s(R.string.wb_kiz_attach_status_required, order.supplierStatus))
        }
        val supplyId = resolveSupplyId(order)
        trace.step(
            "6_add_to_supply",
            mapOf(
                "api" to "PATCH /api/marketplace/v3/supplies/$supplyId/orders",
                "orderId" to order.id.toString(),
                "supplyId" to supplyId,
            ),
        )
        val resp = withRateLimitRetry { api.ensureOrderInConfirmStatus(supplyId, order.id) }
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
        // A 2xx reply is not enough: the order must actually read back as confirm or complete, or
        // this throws with the supply id.
        if (remote != "confirm" && remote != "complete") {
            trace.reject("6_status_after_supply", ResStr.s(R.string.wb_status_after_supply_expected, remote, supplyId))
            throw IllegalStateException(
                ResStr.s(R.string.wb_order_not_confirm_status, order.id, remote, supplyId),
            )
        }
    }

    private suspend fun refreshLocalStatus(orderId: Long): String {
        // An order missing from the status response is treated as "new".
        val s = fetchStatuses(listOf(orderId))[orderId] ?: "new"
        val entity = orderDao.getById(orderId)
        if (entity != null) {
            // Only the status changes; supplyId and sgtinAttached are rewritten with their stored
            // values. With no local row nothing is written, but the remote status is still
            // returned.
            orderDao.updateStatusAndSupply(orderId, s, entity.supplyId, entity.sgtinAttached)
        }
        return s
    }

    /**
     * Nothing here rejects the order: the meta lookup and local SGTIN flags go only to the trace.
     */
    private suspend fun assertSgtinAllowedForOrder(orderId: Long, trace: WbSgtinAttachTrace) {
        trace.step(
            "6b_meta_api",
            mapOf(
                "api" to "POST /api/marketplace/v3/orders/meta",
                "orderId" to orderId.toString(),
                "note" to "operator_scanned_bypasses_wb_flag",
            ),
        )
        val res = throttler.run { api.getOrdersMeta(WbOrderMetaRequest(listOf(orderId))) }
        val meta = res.orders.firstOrNull { it.id == orderId }
        val orderEntity = orderDao.getById(orderId)
        // Without a local row, needsSgtin is false.
        val needsSgtin = orderEntity != null &&
                ChestnyZnakCodeNormalizer.needsSgtin(
                    parseMetaList(orderEntity.requiredMetaJson),
                    parseMetaList(orderEntity.optionalMetaJson),
                )
        // A missing row or a blank scanned marking both count as not scanned.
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

}
