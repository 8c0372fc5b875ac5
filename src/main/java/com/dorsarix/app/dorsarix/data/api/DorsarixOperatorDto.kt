/*
 * Operator record whose id and name are both optional and default to null.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOperatorDto(
    val id: Long? = null,
    val name: String? = null,
)
