/*
 * Moshi-mapped response whose orders list defaults to empty when absent.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WbOrderMetaResponse(
  val orders: List<WbOrderMetaItemDto> = emptyList(),
)
