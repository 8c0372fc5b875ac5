/*
 * Identifies one product card by nm_id and chrt_id, both required longs.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixProductCardItemRequest(
    @Json(name = "nm_id") val nmId: Long,
    @Json(name = "chrt_id") val chrtId: Long,
)
