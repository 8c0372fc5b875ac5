/*
 * Maps a product card from snake_case JSON keys onto its fields; absent keys give 0 for the two
 * Long fields and null for every String.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixProductCardDto(
    @Json(name = "nm_id") val nmId: Long = 0,
    @Json(name = "chrt_id") val chrtId: Long = 0,
    @Json(name = "tech_size") val techSize: String? = null,
    @Json(name = "wb_size") val wbSize: String? = null,
    val color: String? = null,
    val title: String? = null,
    @Json(name = "vendor_code") val vendorCode: String? = null,
    @Json(name = "photo_url") val photoUrl: String? = null,
)
