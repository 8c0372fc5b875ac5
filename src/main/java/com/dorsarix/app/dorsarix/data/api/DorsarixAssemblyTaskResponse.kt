/*
 * Wraps one optional task, which is null when not given.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class DorsarixAssemblyTaskResponse(
  val task: DorsarixAssemblyTaskDto? = null,
)
