/*
 * Wraps the list of product cards under data, which defaults to empty.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixProductCardsResponse(
    val data: List<DorsarixProductCardDto> = emptyList(),
)
