package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Request body for updating a collection document (title and/or scanMode and/or barcodeFormats). */
@JsonClass(generateAdapter = true)
data class DorsarixUpdateCollectionDocumentRequest(
    val title: String? = null,
    @Json(name = "scan_mode") val scanMode: String? = null,
    @Json(name = "barcode_formats") val barcodeFormats: List<String>? = null,
)
