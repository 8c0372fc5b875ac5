package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

/**
 * value comes as a string or a list of strings, and is read as a list either way.
 */
@JsonClass(generateAdapter = true)
data class WbContentCharacteristicDto(
    val name: String? = null,
    @StringOrList val value: List<String> = emptyList(),
)
