/*
 * Describes an assembly task with its counters, sync revision and optional item list. Every
 * property has a default, so a JSON object missing any key still decodes.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixAssemblyTaskDto(
    val uuid: String = "",

    val title: String? = null,

    @Json(name = "scan_mode")
    val scanMode: String? = null,

    val status: String? = null,

    @Json(name = "items_count")
    val itemsCount: Int = 0,

    @Json(name = "scanned_total")
    val scannedTotal: Int = 0,

    @Json(name = "sync_revision")
    val syncRevision: Long = 0,

    @Json(name = "updated_at")
    val updatedAt: String? = null,

    val items: List<DorsarixAssemblyItemDto>? = null,
)
