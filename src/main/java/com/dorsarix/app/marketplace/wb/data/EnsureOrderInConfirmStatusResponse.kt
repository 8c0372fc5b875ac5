/*
 * Adds a single order to a supply, running the API call inside throttler.run and returning the raw
 * Retrofit response.
 */
package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.marketplace.wb.data.api.dto.WbAddOrdersToSupplyRequest
import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity
import retrofit2.Response

internal suspend fun WbOrderRepository.ensureOrderInConfirmStatusResponse(
    supplyId: String,
    order: WbOrderEntity,
): Response<Unit> = throttler.run {
    // Only this order's id is sent, as a one-element list.
    api.addOrdersToSupply(
        supplyId,
        WbAddOrdersToSupplyRequest(listOf(order.id)),
    )
}
