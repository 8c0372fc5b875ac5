/*
 * Card filter serialized under the keys "nmID" and "withPhoto", with defaults null and -1.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WbCardsListFilter(
    @param:Json(name = "nmID") val nmId: Long? = null,
    @param:Json(name = "withPhoto") val withPhoto: Int = -1,
)
