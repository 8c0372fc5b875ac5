/*
 * Holds the detail of one supply order decoded from JSON, with @Json names mapping the snake_case
 * keys to properties. Each property has a default, so absent keys give 0, false, null or an empty
 * list. Cargoes, bundle items, assembly and stats are nested DTO types, and the last two may be
 * missing.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonSupplyDetailResponse(
    @Json(name = "supply_order_id")
    val supplyOrderId: Long = 0L,
    @Json(name = "order_number")
    val orderNumber: String? = null,
    @Json(name = "status_label")
    val statusLabel: String? = null,
    @Json(name = "can_reassemble_cargoes")
    val canReassembleCargoes: Boolean = false,
    @Json(name = "can_fill_planned_cargoes")
    val canFillPlannedCargoes: Boolean = false,
    @Json(name = "default_supply_id")
    val defaultSupplyId: String? = null,
    val cargoes: List<DorsarixOzonCargoDto> = emptyList(),
    @Json(name = "bundle_items")
    val bundleItems: List<DorsarixOzonBundleItemDto> = emptyList(),
    val assembly: DorsarixOzonAssemblyDto? = null,
    val stats: DorsarixOzonStatsDto? = null,
)
