/*
 * Immutable screen state holding a stats string, cargo line rows and an optional error, all empty
 * by default.
 */
package com.dorsarix.app.marketplace.ozon.ui

data class OzonCargoInfoUiState(
    val stats: String = "",
    val lines: List<OzonCargoInfoLine> = emptyList(),
    val error: String? = null,
)
