/*
 * Holds one sticker entry with a required order id and three optional fields that default to null.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class WbStickerDto(
  public val orderId: Long,
  public val partA: Int? = null,
  public val partB: String? = null,
  public val barcode: String? = null,
)
