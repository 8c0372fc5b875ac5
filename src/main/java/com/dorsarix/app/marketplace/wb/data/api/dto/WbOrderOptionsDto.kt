/*
 * Moshi-mapped options holding an optional isB2B flag that defaults to null.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WbOrderOptionsDto(
  @Json(name = "isB2B") val isB2B: Boolean? = null,
)
