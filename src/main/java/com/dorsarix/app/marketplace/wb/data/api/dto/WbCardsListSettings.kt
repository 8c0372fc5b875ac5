/*
 * Pairs a required filter with a cursor that defaults to a new WbCardsListCursor.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WbCardsListSettings(
  val cursor: WbCardsListCursor = WbCardsListCursor(),
  val filter: WbCardsListFilter,
)
