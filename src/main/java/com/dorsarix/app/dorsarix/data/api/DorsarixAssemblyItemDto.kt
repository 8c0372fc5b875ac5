/*
 * Carries one assembly item's JSON fields, including barcode, target and scanned quantities; any
 * field absent from the JSON falls back to the default listed here.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixAssemblyItemDto(
    val id: Long = 0,
    val barcode: String = "",
    val sku: Long? = null,
    val name: String? = null,
    @Json(name = "target_quantity") val targetQuantity: Int = 0,
    @Json(name = "scanned_quantity") val scannedQuantity: Int = 0,
    val progress: String? = null,
    val complete: Boolean = false,
)
