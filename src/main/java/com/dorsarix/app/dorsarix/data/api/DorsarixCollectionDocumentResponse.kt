/*
 * Wraps an optional collection document under the JSON key "document".
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixCollectionDocumentResponse(
    val document: DorsarixCollectionDocumentDto? = null,
)
