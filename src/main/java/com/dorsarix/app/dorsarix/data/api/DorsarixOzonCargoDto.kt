/*
 * Describes a cargo with four optional string fields, all null by default, read from snake_case
 * JSON names.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonCargoDto(
  @Json(name = "supply_id") val supplyId: String? = null,
  @Json(name = "cargo_id") val cargoId: String? = null,
  val type: String? = null,
  @Json(name = "type_label") val typeLabel: String? = null,
)
