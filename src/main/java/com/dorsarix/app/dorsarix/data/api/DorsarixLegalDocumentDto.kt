/*
 * Holds one legal document as Moshi reads it from JSON, mapping snake_case keys to properties; any
 * key may be absent, and then version defaults to 1 and every other field to null.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixLegalDocumentDto(
    val title: String? = null,
    val slug: String? = null,
    @Json(name = "legal_key") val legalKey: String? = null,
    val url: String? = null,
    val version: Int = 1,
    @Json(name = "body_html") val bodyHtml: String? = null,
    @Json(name = "body_text") val bodyText: String? = null,
    @Json(name = "updated_at") val updatedAt: String? = null,
)
