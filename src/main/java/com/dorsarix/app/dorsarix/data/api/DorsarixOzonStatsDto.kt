/*
 * Progress counters for boxes and items parsed by Moshi, with snake_case JSON keys mapped onto
 * camelCase properties.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Missing keys decode as zero counts, a null label and complete set to false.
 */
@JsonClass(generateAdapter = true)
data class DorsarixOzonStatsDto(
    val boxes: Int = 0,
    @Json(name = "items_total") val itemsTotal: Int = 0,
    @Json(name = "items_distributed") val itemsDistributed: Int = 0,
    @Json(name = "progress_label") val progressLabel: String? = null,
    val complete: Boolean = false,
)
