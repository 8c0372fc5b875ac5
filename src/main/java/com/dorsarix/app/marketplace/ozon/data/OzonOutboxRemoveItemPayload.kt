/*
 * Names the item to remove, taken from the JSON key item_key.
 */
package com.dorsarix.app.marketplace.ozon.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OzonOutboxRemoveItemPayload(
    @Json(name = "item_key") val itemKey: String,
)
