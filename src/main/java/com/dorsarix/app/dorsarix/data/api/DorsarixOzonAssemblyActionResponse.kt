/*
 * Moshi-serializable response holding an optional assembly, optional stats and a string-to-string
 * map, each defaulting to null.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonAssemblyActionResponse(
    val assembly: DorsarixOzonAssemblyDto? = null,
    val stats: DorsarixOzonStatsDto? = null,
    val ozon: Map<String, String>? = null,
)
