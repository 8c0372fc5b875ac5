/*
 * Describes one scan as JSON: barcode and client_scan_id are required, while scanned_at may be
 * absent and defaults to null.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixAssemblyScanPayload(
    val barcode: String,

    @Json(name = "client_scan_id")
    val clientScanId: String,

    @Json(name = "scanned_at")
    val scannedAt: String? = null,
)
