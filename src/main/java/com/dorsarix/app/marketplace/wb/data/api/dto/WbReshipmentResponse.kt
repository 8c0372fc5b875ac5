/*
 * Reshipment response body; a missing orders key yields an empty list.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WbReshipmentResponse(
    val orders: List<WbReshipmentOrderDto> = emptyList(),
)
