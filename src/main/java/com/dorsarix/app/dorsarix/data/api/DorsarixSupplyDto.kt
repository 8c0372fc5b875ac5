/*
 * Holds one supply read from JSON: id is required, name, status and created_at default to null,
 * and both counts default to 0.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixSupplyDto(
    val id: String,
    val name: String? = null,
    val status: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "orders_count") val ordersCount: Int = 0,
    @Json(name = "assembled_count") val assembledCount: Int = 0,
)
