package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

/**
 * The id of the new supply; a reply without it fails to parse.
 */
@JsonClass(generateAdapter = true)
data class WbCreateSupplyResponse(
    val id: String,
)
