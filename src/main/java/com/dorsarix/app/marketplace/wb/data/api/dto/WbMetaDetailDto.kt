/*
 * Holds one meta detail entry as three optional strings, each null when its key is absent.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class WbMetaDetailDto(
  public val key: String? = null,
  public val `value`: String? = null,
  public val decision: String? = null,
)
