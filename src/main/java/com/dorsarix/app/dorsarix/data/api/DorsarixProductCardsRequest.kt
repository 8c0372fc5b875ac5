/*
 * Wraps a list of card item requests under items, which defaults to empty.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixProductCardsRequest(
    val items: List<DorsarixProductCardItemRequest> = emptyList(),
)
