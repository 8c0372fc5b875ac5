/*
 * Request body carrying a required list of sgtins strings.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WbSgtinRequest(
    val sgtins: List<String>,
)
