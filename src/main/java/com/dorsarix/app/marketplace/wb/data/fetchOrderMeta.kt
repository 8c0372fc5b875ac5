/*
 * Fetches metadata for a single order by wrapping its id in a one-element request list, throttled
 * like the other API calls.
 */
package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderMetaRequest
import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderMetaResponse
import kotlin.collections.listOf

internal suspend fun WbOrderRepository.fetchOrderMeta(orderId: Long): WbOrderMetaResponse = throttler.run {
    api.getOrdersMeta(WbOrderMetaRequest(listOf(orderId)))
}
