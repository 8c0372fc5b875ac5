/*
 * Marking unit parsed by Moshi; absent JSON keys fall back to index 0 and null strings.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonMarkingUnitDto(
    val index: Int = 0,
    val code: String? = null,
    val state: String? = null,
    val label: String? = null,
)
