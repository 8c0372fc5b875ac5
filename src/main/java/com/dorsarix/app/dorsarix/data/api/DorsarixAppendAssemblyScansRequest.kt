/*
 * Request body carrying the assembly scans to append; scans defaults to empty.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixAppendAssemblyScansRequest(
    val scans: List<DorsarixAssemblyScanPayload> = emptyList(),
)
