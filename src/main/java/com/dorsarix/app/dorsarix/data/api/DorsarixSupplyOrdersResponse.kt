/*
 * Holds a supply's orders: an optional supply_id and a list of WbOrderDto that is empty when
 * absent.
 */
package com.dorsarix.app.dorsarix.data.api

import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixSupplyOrdersResponse(
    @Json(name = "supply_id") val supplyId: String? = null,
    val data: List<WbOrderDto> = emptyList(),
)
