/*
 * Holds immutable scan state; every field has a default, so CollectionScanUiState() yields the
 * empty starting state.
 */
package com.dorsarix.app.collection.ui

data class CollectionScanUiState(
    val scansCount: Int = 0,
    val lastBarcode: String? = null,
    val statusMessage: String = "",
    val controlledMode: Boolean = false,
    val draftBarcode: String = "",
    val documentTitle: String = "",
    val documentMissing: Boolean = false,
    val activeDocumentUuid: String = "",
)
