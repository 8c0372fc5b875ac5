/*
 * Request body holding a required list of order ids as longs.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class WbStickersRequest(
  public val orders: List<Long>,
)
