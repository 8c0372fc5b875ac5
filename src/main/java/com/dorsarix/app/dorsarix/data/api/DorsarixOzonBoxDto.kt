/*
 * One assembly box as carried in JSON; every field has a default, so an empty object decodes to a
 * box with nulls, false and no items.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonBoxDto(
    val key: String? = null,
    @param:Json(name = "cargo_id") val cargoId: String? = null,
    @param:Json(name = "label_suffix") val labelSuffix: String? = null,
    @param:Json(name = "label_confirmed") val labelConfirmed: Boolean = false,
    val items: List<DorsarixOzonBoxItemDto>? = null
)
