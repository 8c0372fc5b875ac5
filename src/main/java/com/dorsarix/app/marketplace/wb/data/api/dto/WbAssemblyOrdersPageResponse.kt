/*
 * One page of orders plus a next cursor; both default when absent.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WbAssemblyOrdersPageResponse(
    val orders: List<WbOrderDto> = emptyList(),
    val next: Long = 0L,
)
