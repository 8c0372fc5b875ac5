/*
 * Holds the orders list, which defaults to empty when absent.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WbNewOrdersResponse(val orders: List<WbOrderDto> = emptyList())
