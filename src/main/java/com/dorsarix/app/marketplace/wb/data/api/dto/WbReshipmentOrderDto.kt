/*
 * Reshipment order entry: a required id and an optional article that defaults to null.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WbReshipmentOrderDto(
    val id: Long,
    val article: String? = null,
)
