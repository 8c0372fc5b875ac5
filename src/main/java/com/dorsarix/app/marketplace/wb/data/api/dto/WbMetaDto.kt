/*
 * Groups up to five optional identifier entries: sgtin, uin, imei, gtin and expiration. Each is a
 * WbMetaValueDto and is null when its key is absent.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class WbMetaDto(
  public val sgtin: WbMetaValueDto? = null,
  public val uin: WbMetaValueDto? = null,
  public val imei: WbMetaValueDto? = null,
  public val gtin: WbMetaValueDto? = null,
  public val expiration: WbMetaValueDto? = null,
)
