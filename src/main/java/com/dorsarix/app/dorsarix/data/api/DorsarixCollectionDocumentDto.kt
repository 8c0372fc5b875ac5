/*
 * Immutable Moshi model of one collection document, with snake_case JSON keys and a default for
 * every field, so that absent keys still produce an object.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true makes Moshi use the DorsarixCollectionDocumentDtoJsonAdapter class below
 * instead of reflection.
 */
@JsonClass(generateAdapter = true)
data class DorsarixCollectionDocumentDto(
    val uuid: String = "",
    val title: String? = null,
    @Json(name = "scan_mode") val scanMode: String? = null,
    @Json(name = "barcode_formats") val barcodeFormats: List<String>? = null,
    val status: String? = null,
    @Json(name = "scans_count") val scansCount: Int = 0,
    @Json(name = "sync_revision") val syncRevision: Long = 0,
    @Json(name = "is_own") val isOwn: Boolean = true,
    @Json(name = "is_shared") val isShared: Boolean = false,
    @Json(name = "updated_at") val updatedAt: String? = null,
    val lines: List<DorsarixCollectionScanLineDto>? = null,
)
