package com.dorsarix.app.marketplace.ozon.ui

import com.dorsarix.app.marketplace.ozon.data.OzonSyncUiState

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class ObserveSyncCollector(
    private val viewModel: OzonCargoScanViewModel,
) : FlowCollector<Map<Long, OzonSyncUiState>> {
    override suspend fun emit(value: Map<Long, OzonSyncUiState>) {
        // Updates that lack this supply order are dropped, and the current sync fields are kept.
        val state = value[viewModel.supplyOrderId] ?: return
        viewModel._state.update {
            it.copy(
                pendingSyncCount = state.pendingCount,
                syncStatusLine = state.statusLabel,
            )
        }
    }
}
