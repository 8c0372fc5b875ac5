/*
 * Marking unit with an index that defaults to 0 and three optional strings that default to null.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonFbsMarkingUnitDto(
    val index: Int = 0,
    val code: String? = null,
    val state: String? = null,
    val label: String? = null,
)
