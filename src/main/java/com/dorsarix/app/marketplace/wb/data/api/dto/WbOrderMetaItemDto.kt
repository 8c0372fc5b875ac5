/*
 * Holds one order id with its optional meta and metaDetails list.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WbOrderMetaItemDto(
    val id: Long,
    val meta: WbMetaDto? = null,
    @Json(name = "metaDetails") val metaDetails: List<WbMetaDetailDto>? = null,
)
