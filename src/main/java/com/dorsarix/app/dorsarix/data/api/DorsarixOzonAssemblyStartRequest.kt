/*
 * Serializable payload with a required supply_id, plus scan_mode defaulting to "fast" and
 * use_planned_cargoes defaulting to true, under snake_case keys.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonAssemblyStartRequest(
    @Json(name = "supply_id") val supplyId: String,
    @Json(name = "scan_mode") val scanMode: String = "fast",
    @Json(name = "use_planned_cargoes") val usePlannedCargoes: Boolean = true,
)
