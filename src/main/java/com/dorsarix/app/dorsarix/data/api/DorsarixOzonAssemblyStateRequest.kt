/*
 * Request body carrying the current box number and the full list of boxes for an assembly.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonAssemblyStateRequest(
    @param:Json(name = "current_box") val currentBox: Int,
    val boxes: List<DorsarixOzonBoxDto>
)
