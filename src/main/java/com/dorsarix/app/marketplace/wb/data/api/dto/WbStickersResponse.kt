/*
 * Response carrying sticker entries; stickers defaults to an empty list when absent.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class WbStickersResponse(
  public val stickers: List<WbStickerDto> = emptyList(),
)
