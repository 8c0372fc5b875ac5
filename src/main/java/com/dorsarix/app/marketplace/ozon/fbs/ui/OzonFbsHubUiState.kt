/*
 * Immutable snapshot of the FBS hub screen: the postings shown, a status line, the syncing flag,
 * and counters and button flags derived from the postings.
 */
package com.dorsarix.app.marketplace.ozon.fbs.ui

import com.dorsarix.app.marketplace.ozon.fbs.data.local.OzonFbsPostingEntity

data class OzonFbsHubUiState(
    val postings: List<OzonFbsPostingEntity> = emptyList(),
    val statusMessage: String = "",
    val isSyncing: Boolean = false,
    val awaitingCount: Int = 0,
    val assembledCount: Int = 0,
    val totalCount: Int = 0,
    val showConfirmShipment: Boolean = false,
    val canStartAssembly: Boolean = false,
)
