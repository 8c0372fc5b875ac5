/*
 * Holds one supply entry: id is required, while done, createdAt and closedAt default to null.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WbSupplyDto(
    val id: String,
    val done: Boolean? = null,
    val createdAt: String? = null,
    val closedAt: String? = null,
)
