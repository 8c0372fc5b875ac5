/*
 * Request body carrying a list of order ids, serialized by Moshi.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WbOrderMetaRequest(val orders: List<Long>)
