/*
 * Holds the box number for an outbox entry, defaulting to 0.
 */
package com.dorsarix.app.marketplace.ozon.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OzonOutboxBoxPayload(val box: Int = 0)
