/*
 * Result of an orders sync with two revision counters, a change flag and an optional WbOrderDto
 * list; missing numbers become 0 and the flag false.
 */
package com.dorsarix.app.dorsarix.data.api

import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOrdersSyncResponse(
    @param:Json(name = "sync_revision") val syncRevision: Long = 0,
    @param:Json(name = "since_revision") val sinceRevision: Long = 0,
    @param:Json(name = "has_changes") val hasChanges: Boolean = false,
    val orders: List<WbOrderDto>? = null,
)
