/*
 * Holds the values the info screen shows; the defaults form a blank, still-loading state.
 */
package com.dorsarix.app.collection.ui

data class CollectionInfoUiState(
    val title: String = "",
    val scanModeLabel: String = "",
    val scansCount: Int = 0,
    val syncStatus: String = "",
    val formatsLabel: String = "",
    val isLoading: Boolean = true
)
