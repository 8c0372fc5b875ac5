/*
 * Sync screen state: pending count, syncing flag, status text, last error and a preview of queued
 * entries.
 */
package com.dorsarix.app.marketplace.ozon.data

import com.dorsarix.app.R
import com.dorsarix.app.ResStr

data class OzonSyncUiState(
    val pendingCount: Int = 0,
    val isSyncing: Boolean = false,
    val statusLabel: String = ResStr.s(R.string.ozon_sync_synchronized),
    val lastError: String? = null,
    val queuePreview: List<OzonQueuePreviewItem> = emptyList(),
)
