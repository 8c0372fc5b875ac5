/*
 * Wraps the document list of a response, and the list is empty when "data" is absent.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixCollectionDocumentsResponse(
    val data: List<DorsarixCollectionDocumentDto> = emptyList(),
)
