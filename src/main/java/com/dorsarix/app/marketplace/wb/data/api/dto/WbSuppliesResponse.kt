/*
 * Holds a next value and a supplies list, defaulting to 0 and to an empty list when absent.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class WbSuppliesResponse(
  val next: Long = 0,
  val supplies: List<WbSupplyDto> = emptyList(),
)
