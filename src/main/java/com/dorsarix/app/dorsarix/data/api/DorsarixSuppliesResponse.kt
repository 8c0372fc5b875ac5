/*
 * Wraps a list of supply items, defaulting to an empty list.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixSuppliesResponse(
  val data: List<DorsarixSupplyDto> = emptyList(),
)
