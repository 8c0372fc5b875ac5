/*
 * Request body holding one required list of Long values under "orders".
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WbAddOrdersToSupplyRequest(
    val orders: List<Long>,
)
