package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

/**
 * name has no default, so its JSON key must be present.
 */
@JsonClass(generateAdapter = true)
data class WbCreateSupplyRequest(
    val name: String,
)
