/*
 * Describes one bundle item as Moshi reads it from JSON. Missing keys fall back to the defaults
 * shown, including an empty marking-unit list and zero counts for markingFilled and markingTotal.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonBundleItemDto(
    val key: String = "",
    val sku: Long = 0,
    @Json(name = "offer_id") val offerId: String? = null,
    val barcode: String? = null,
    val name: String? = null,
    val quantity: Int = 0,
    @Json(name = "requires_marking") val requiresMarking: Boolean = false,
    @Json(name = "marking_units") val markingUnits: List<DorsarixOzonMarkingUnitDto> = emptyList(),
    @Json(name = "marking_filled") val markingFilled: Int = 0,
    @Json(name = "marking_total") val markingTotal: Int = 0
)
