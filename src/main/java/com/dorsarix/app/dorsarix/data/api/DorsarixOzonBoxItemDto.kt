/*
 * Holds one box item parsed by Moshi from JSON. The snake_case keys map to these fields, and each
 * field has a default, so any key may be missing.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonBoxItemDto(
    @Json(name = "item_key") val itemKey: String? = null,
    @Json(name = "offer_id") val offerId: String? = null,
    val barcode: String? = null,
    val name: String? = null,
    val quantity: Int = 0,
    val markings: List<String>? = null,
    @Json(name = "markings_needed") val markingsNeeded: Int = 0
)
