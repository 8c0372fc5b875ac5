/*
 * Immutable state for the collection settings screen; by default fast mode is on and each key in
 * allFormatKeys is listed as enabled.
 */
package com.dorsarix.app.collection.ui

import com.dorsarix.app.collection.data.CollectionBarcodeFilter

data class CollectionCreateUiState(
    val scanModeFast: Boolean = true,
    val formatOptions: List<FormatOption> = CollectionBarcodeFilter.allFormatKeys.map {
        FormatOption(it, CollectionBarcodeFilter.label(it), true)
    },
    val isBusy: Boolean = false,
    val error: String? = null,
    val saved: Boolean = false,
)
