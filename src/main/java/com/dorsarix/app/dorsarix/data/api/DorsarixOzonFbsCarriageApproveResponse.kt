/*
 * Holds a single ok flag that defaults to false when absent.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonFbsCarriageApproveResponse(
    val ok: Boolean = false,
)
