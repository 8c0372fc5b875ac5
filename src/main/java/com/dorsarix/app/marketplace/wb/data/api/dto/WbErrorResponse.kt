package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

/**
 * Both fields stay null when absent.
 */
@JsonClass(generateAdapter = true)
data class WbErrorResponse(
    val message: String? = null,
    val code: String? = null,
)
