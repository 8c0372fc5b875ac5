package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

/** `{ data: [ { id, status?, can_approve } ] }`. */
@JsonClass(generateAdapter = true)
data class DorsarixOzonFbsCarriagesResponse(
    val data: List<DorsarixOzonFbsCarriageDto>? = null,
)
