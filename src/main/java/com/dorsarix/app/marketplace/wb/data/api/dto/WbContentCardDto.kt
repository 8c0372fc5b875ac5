/*
 * Holds one content card read from JSON: id from key nmID, title and vendorCode that may be null,
 * and color, characteristic, media and size lists that default to empty when absent.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WbContentCardDto(
    @Json(name = "nmID") val nmId: Long? = null,
    val title: String? = null,
    val vendorCode: String? = null,
    val colors: List<String> = emptyList(),
    val characteristics: List<WbContentCharacteristicDto> = emptyList(),
    val photos: List<WbContentMediaDto> = emptyList(),
    @Json(name = "mediaFiles") val mediaFiles: List<WbContentMediaDto> = emptyList(),
    val sizes: List<WbContentCardSizeDto> = emptyList(),
)
