/*
 * Device identity record for Moshi JSON, in which id, uuid and name all default to null.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixDeviceDto(
    val id: Long? = null,
    val uuid: String? = null,
    val name: String? = null,
)
