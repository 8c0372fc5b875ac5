/*
 * Pagination cursor whose limit defaults to 100 when omitted.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WbCardsListCursor(
    val limit: Int = 100,
)
