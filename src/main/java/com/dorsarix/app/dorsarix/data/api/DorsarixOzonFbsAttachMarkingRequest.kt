/*
 * Request body pairing a SKU and unit index with a marking code, all three required.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonFbsAttachMarkingRequest(
  val sku: Long,
  @Json(name = "unit_index") val unitIndex: Int,
  @Json(name = "marking_code") val markingCode: String,
)
