/*
 * Carries one scan; the barcode and client scan id must be given, while the scan time may be
 * omitted.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixCollectionScanPayload(
    val barcode: String,
    @Json(name = "client_scan_id") val clientScanId: String,
    @Json(name = "scanned_at") val scannedAt: String? = null,
)
