/*
 * Immutable snapshot of the supplies screen: loaded supplies, status text and loading flag.
 */
package com.dorsarix.app.marketplace.ozon.ui

import com.dorsarix.app.dorsarix.data.api.DorsarixOzonSupplyListItemDto

data class OzonSuppliesUiState(
    val supplies: List<DorsarixOzonSupplyListItemDto> = emptyList(),
    val statusMessage: String = "",
    val isLoading: Boolean = false,
)
