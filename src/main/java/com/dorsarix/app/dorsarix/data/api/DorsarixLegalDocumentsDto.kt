/*
 * Groups legal documents for one locale: an optional privacy document and an optional string-keyed
 * map of further documents.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixLegalDocumentsDto(
    val locale: String? = null,
    val privacy: DorsarixLegalDocumentDto? = null,
    val documents: Map<String, DorsarixLegalDocumentDto>? = null,
)
