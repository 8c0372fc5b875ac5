/*
 * Request body whose only field Moshi writes under the JSON key item_key.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonRemoveBoxItemRequest(
    @Json(name = "item_key") val itemKey: String,
)
