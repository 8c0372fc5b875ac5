package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

/**
 * Photo links of one size each; an absent size stays null.
 */
@JsonClass(generateAdapter = true)
data class WbContentMediaDto(
    val big: String? = null,
    val c246x328: String? = null,
)
