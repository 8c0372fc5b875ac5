/*
 * Wraps one value of any JSON type, and the value is null when the key is missing.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class WbMetaValueDto(
  public val `value`: Any? = null,
)
