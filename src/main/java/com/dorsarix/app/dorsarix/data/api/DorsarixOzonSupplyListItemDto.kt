/*
 * Holds one supply list row; each property has a default, so any key may be absent from the JSON.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonSupplyListItemDto(
    @Json(name = "supply_order_id") val supplyOrderId: Long = 0L,
    @Json(name = "order_number") val orderNumber: String? = null,
    @Json(name = "status_label") val statusLabel: String? = null,
)
