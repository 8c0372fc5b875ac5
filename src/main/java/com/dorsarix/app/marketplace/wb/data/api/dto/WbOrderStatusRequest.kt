/*
 * Moshi-mapped holder of a required, non-defaulted list of Long orders.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WbOrderStatusRequest(val orders: List<Long>)
