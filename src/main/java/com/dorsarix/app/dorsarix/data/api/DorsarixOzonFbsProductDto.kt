/*
 * Holds one product line as read from snake_case JSON: identifiers, descriptive text, quantity and
 * marking status with per-unit entries. Every property has a default, so an absent key leaves
 * zero, false or null.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonFbsProductDto(
    val sku: Long = 0L,
    @Json(name = "product_id") val productId: Long = 0L,
    @Json(name = "offer_id") val offerId: String? = null,
    val name: String? = null,
    val size: String? = null,
    val color: String? = null,
    val quantity: Int = 0,
    @Json(name = "requires_marking") val requiresMarking: Boolean = false,
    @Json(name = "marking_units") val markingUnits: List<DorsarixOzonFbsMarkingUnitDto>? = null,
    @Json(name = "marking_filled") val markingFilled: Int = 0,
    @Json(name = "marking_total") val markingTotal: Int = 0,
)
