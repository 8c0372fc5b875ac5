/*
 * Holds one size entry: chrtID read as chrtId, and techSize, both null when absent.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WbContentCardSizeDto(
    @Json(name = "chrtID") val chrtId: Long? = null,
    val techSize: String? = null,
)
