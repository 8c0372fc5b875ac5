/*
 * Immutable snapshot of the supply picker screen; defaults describe an empty, idle, disconnected
 * state.
 */
package com.dorsarix.app.marketplace.ui

data class WbSupplyPickerUiState(
    val supplies: List<WbSupplyListItem> = emptyList(),
    val message: String = "",
    val isLoading: Boolean = false,
    val wbConnected: Boolean = false,
    val multipleOpenSupplies: Boolean = false,
    val selectedSupplyId: String? = null,
)
