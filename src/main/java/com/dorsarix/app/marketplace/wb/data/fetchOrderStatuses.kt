/*
 * Requests statuses for a batch of order ids in one throttled call, sending chunk as given without
 * splitting it.
 */
package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderStatusRequest
import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderStatusResponse

internal suspend fun WbOrderRepository.fetchOrderStatuses(chunk: List<Long>): WbOrderStatusResponse = throttler.run {
    api.getOrderStatuses(WbOrderStatusRequest(chunk))
}
