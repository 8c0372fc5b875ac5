/*
 * Holds the WB assembly screen state. order and toastMessage default to null, and every text field
 * defaults to empty.
 */
package com.dorsarix.app.marketplace.ui

import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity

data class WbAssemblyUiState(
    val order: WbOrderEntity? = null,
    val markingInput: String = "",
    val title: String = "",
    val message: String = "",
    val markingStatus: String = "",
    val logText: String = "",
    val isLoading: Boolean = false,
    val toastMessage: String? = null,
)
