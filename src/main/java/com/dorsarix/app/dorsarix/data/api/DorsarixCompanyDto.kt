/*
 * Company record for Moshi JSON, in which id, name and active all default to null.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixCompanyDto(
    val id: Long? = null,
    val name: String? = null,
    val active: Boolean? = null,
)
