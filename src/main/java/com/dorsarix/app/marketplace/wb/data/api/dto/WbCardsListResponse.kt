/*
 * Wraps a list of content cards that defaults to empty when it is not supplied.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WbCardsListResponse(val cards: List<WbContentCardDto> = emptyList())
