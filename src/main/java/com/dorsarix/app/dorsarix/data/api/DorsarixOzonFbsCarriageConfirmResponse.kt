package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

/** `{ ok, data: [ { carriage_id, delivery_method_id, containers_count, posting_numbers? } ] }`. */
@JsonClass(generateAdapter = true)
data class DorsarixOzonFbsCarriageConfirmResponse(
    val ok: Boolean = false,
    val data: List<DorsarixOzonFbsCarriageConfirmDto>? = null,
)
