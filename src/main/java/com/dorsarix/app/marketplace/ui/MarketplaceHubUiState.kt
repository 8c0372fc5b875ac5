/*
 * Holds the hub screen state. Every field has a default, so a no-argument instance is empty, idle
 * and not connected.
 */
package com.dorsarix.app.marketplace.ui

import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity

data class MarketplaceHubUiState(
    val orders: List<WbOrderEntity> = emptyList(),
    val statusText: String = "",
    val isSyncing: Boolean = false,
    val pickableCount: Int = 0,
    val wbConnected: Boolean = false,
    val supplyId: String = "",
)
