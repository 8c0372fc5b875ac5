/*
 * Request body for creating a collection document; scanMode defaults to "fast" when omitted, and
 * three fields use snake_case JSON names.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixCreateCollectionDocumentRequest(
  @Json(name = "client_uuid")
  val clientUuid: String? = null,
  val title: String? = null,
  @Json(name = "scan_mode")
  val scanMode: String = "fast",
  @Json(name = "barcode_formats")
  val barcodeFormats: List<String>? = null,
)
