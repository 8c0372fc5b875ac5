/*
 * Holds the reply to appending collection scans, mapping snake_case JSON names, with every field
 * defaulting to zero.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixAppendCollectionScansResponse(
    val accepted: Int = 0,
    @Json(name = "sync_revision") val syncRevision: Long = 0,
    @Json(name = "scans_count") val scansCount: Int = 0,
)
