/*
 * Holds the supply list from a response; a missing "data" key gives an empty list.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonSuppliesResponse(
    val data: List<DorsarixOzonSupplyListItemDto> = emptyList(),
)
