/*
 * Moshi-mapped order status with a required id and two optional status strings.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WbOrderStatusDto(
  val id: Long,
  @Json(name = "supplierStatus") val supplierStatus: String? = null,
  @Json(name = "wbStatus") val wbStatus: String? = null,
)
