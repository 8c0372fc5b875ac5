/*
 * Holds one carriage's id, optional status and whether it can be approved.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonFbsCarriageDto(
    val id: Long = 0L,
    val status: String? = null,
    @Json(name = "can_approve") val canApprove: Boolean = false,
)
