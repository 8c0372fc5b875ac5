/*
 * Holds one scanned line; every field has a default, so any field may be missing from the JSON.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixCollectionScanLineDto(
    @Json(name = "line_number") val lineNumber: Int = 0,
    val barcode: String = "",
    @Json(name = "scanned_at") val scannedAt: String? = null,
)
