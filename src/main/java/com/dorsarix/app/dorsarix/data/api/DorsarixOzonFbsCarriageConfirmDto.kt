/*
 * Maps four fields to snake_case JSON keys through @Json names; absent numeric keys decode as zero
 * and an absent posting_numbers decodes as null.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonFbsCarriageConfirmDto(
    @Json(name = "carriage_id") val carriageId: Long = 0L,
    @Json(name = "delivery_method_id") val deliveryMethodId: Long = 0L,
    @Json(name = "containers_count") val containersCount: Int = 0,
    @Json(name = "posting_numbers") val postingNumbers: List<String>? = null,
)
