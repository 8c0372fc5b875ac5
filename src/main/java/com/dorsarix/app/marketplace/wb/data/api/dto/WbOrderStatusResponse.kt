/*
 * Status response body whose orders list falls back to empty when absent.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WbOrderStatusResponse(
    val orders: List<WbOrderStatusDto> = emptyList(),
)
