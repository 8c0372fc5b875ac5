/*
 * Holds order ids that may arrive under three keys, each defaulting to an empty list.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WbSupplyOrderIdsResponse(
    @Json(name = "orderIds") val orderIds: List<Long> = emptyList(),
    @Json(name = "order_ids") val orderIdsSnakeCase: List<Long> = emptyList(),
    @Json(name = "orders") val orders: List<Long> = emptyList(),
) {
    /**
     * Returns the first non-empty list, checking orderIds, then order_ids, then orders. The lists
     * are never merged.
     */
    fun allIds(): List<Long> {
        if (orderIds.isNotEmpty()) return orderIds
        if (orderIdsSnakeCase.isNotEmpty()) return orderIdsSnakeCase
        if (orders.isNotEmpty()) return orders
        return emptyList()
    }
}
