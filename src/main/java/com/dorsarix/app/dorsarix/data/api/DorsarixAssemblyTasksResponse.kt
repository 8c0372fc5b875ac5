/*
 * Wraps a list of tasks under data, which is empty when not given.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class DorsarixAssemblyTasksResponse(
  val `data`: List<DorsarixAssemblyTaskDto> = emptyList(),
)
