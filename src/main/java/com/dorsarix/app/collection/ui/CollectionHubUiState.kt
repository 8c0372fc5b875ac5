/*
 * Immutable snapshot of the collection hub screen: loading flag, fetched documents, optional error
 * message.
 */
package com.dorsarix.app.collection.ui

import com.dorsarix.app.dorsarix.data.api.DorsarixCollectionDocumentDto

data class CollectionHubUiState(
    val isLoading: Boolean = false,
    val documents: List<DorsarixCollectionDocumentDto> = emptyList(),
    val error: String? = null,
)
