/*
 * Wraps a single required settings object, with a generated Moshi adapter.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WbCardsListRequest(val settings: WbCardsListSettings)
