/*
 * Snake_case JSON fields of an assembly map onto this data class through @Json names, and any
 * absent key falls back to its constructor default.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonAssemblyDto(
    @Json(name = "supply_order_id") val supplyOrderId: Long = 0L,
    @Json(name = "supply_id") val supplyId: String? = null,
    val status: String? = null,
    @Json(name = "scan_mode") val scanMode: String? = null,
    @Json(name = "current_box") val currentBox: Int = 1,
    @Json(name = "current_box_label") val currentBoxLabel: String? = null,
    @Json(name = "planned_cargoes") val plannedCargoes: Boolean = false,
    @Json(name = "planned_box_count") val plannedBoxCount: Int = 0,
    val boxes: List<DorsarixOzonBoxDto>? = null,
    @Json(name = "sync_revision") val syncRevision: Long = 0L,
)
