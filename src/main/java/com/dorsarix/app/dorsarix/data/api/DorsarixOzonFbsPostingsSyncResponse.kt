/*
 * Holds a sync reply: two revision counters, a change flag and optional postings, all defaulted so
 * partial JSON still builds an object.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonFbsPostingsSyncResponse(
    @Json(name = "sync_revision") val syncRevision: Long = 0L,
    @Json(name = "since_revision") val sinceRevision: Long = 0L,
    @Json(name = "has_changes") val hasChanges: Boolean = false,
    val postings: List<DorsarixOzonFbsPostingDto>? = null
)
