/*
 * Uploads queued assembly actions for supply orders and publishes a per-order sync status for the
 * UI. Callers either fire and forget with scheduleFlush or suspend on flushAndAwait, and both go
 * through one mutex, so only one flush runs at a time across all orders. Each flush refreshes the
 * snapshot, marks the order as syncing and asks the sync service to flush. It then rereads the
 * pending count and the outbox to rebuild the label and the queue preview. State is a map keyed by
 * supply order id, changed only through a compare-and-set loop.
 */
package com.dorsarix.app.marketplace.ozon.data

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.ozon.data.local.OzonAssemblyOutboxEntity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Singleton
class OzonAssemblySyncCoordinator @Inject constructor(
    private val local: OzonAssemblyLocalStore,
    private val sync: OzonAssemblySyncService
) {
    /**
     * SupervisorJob keeps one failing flush coroutine from cancelling the scope, so later
     * scheduled flushes still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val flushMutex = Mutex()
    private val _state = MutableStateFlow<Map<Long, OzonSyncUiState>>(emptyMap())
    val state: StateFlow<Map<Long, OzonSyncUiState>> = _state.asStateFlow()

    fun scheduleFlush(supplyOrderId: Long) {
        // Ids below 1 are dropped before any coroutine is launched.
        if (supplyOrderId < 1L) return
        scope.launch { runFlush(supplyOrderId) }
    }

    suspend fun flushAndAwait(supplyOrderId: Long): OzonAssemblySyncService.SyncResult {
        if (supplyOrderId < 1L) return OzonAssemblySyncService.SyncResult()
        return flushMutex.withLock { runFlushLocked(supplyOrderId) }
    }

    private suspend fun runFlush(supplyOrderId: Long) {
        flushMutex.withLock {
            runFlushLocked(supplyOrderId)
        }
    }

    /**
     * The caller must already hold flushMutex, because kotlinx Mutex is not reentrant and locking
     * again here would deadlock.
     */
    private suspend fun runFlushLocked(supplyOrderId: Long): OzonAssemblySyncService.SyncResult {
        refreshSnapshot(supplyOrderId)
        update(supplyOrderId) { it.copy(isSyncing = true, lastError = null) }
        val result = sync.flush(supplyOrderId)
        val pending = local.pendingCount(supplyOrderId)
        // Only the first error reaches the UI; with no errors the label falls back to the pending
        // count or the synchronized text.
        val error = result.errors.firstOrNull()
        val queue = buildQueuePreview(supplyOrderId)
        update(supplyOrderId) {
            it.copy(
                pendingCount = pending,
                isSyncing = false,
                statusLabel = buildStatusLabel(pending, false, error),
                lastError = error,
                queuePreview = queue
            )
        }
        return result
    }

    suspend fun refreshSnapshot(supplyOrderId: Long) {
        if (supplyOrderId < 1L) return
        val pending = local.pendingCount(supplyOrderId)
        val queue = buildQueuePreview(supplyOrderId)
        update(supplyOrderId) {
            it.copy(
                pendingCount = pending,
                statusLabel = buildStatusLabel(pending, it.isSyncing, it.lastError),
                queuePreview = queue
            )
        }
    }

    fun snapshotFor(supplyOrderId: Long): OzonSyncUiState =
        _state.value[supplyOrderId] ?: OzonSyncUiState()

    private suspend fun buildQueuePreview(supplyOrderId: Long): List<OzonQueuePreviewItem> =
        local.peekOutbox(supplyOrderId).take(20).map { item ->
            OzonQueuePreviewItem(
                id = item.id,
                label = queueItemLabel(item),
                error = item.lastError
            )
        }

    private fun queueItemLabel(item: OzonAssemblyOutboxEntity): String =
        when (item.type) {
            "select_box" -> ResStr.s(R.string.ozon_queue_select_box)
            "add_box" -> ResStr.s(R.string.ozon_queue_add_box)
            "finish" -> ResStr.s(R.string.ozon_queue_finish)
            "scan" -> ResStr.s(R.string.ozon_queue_scan)
            "remove_item" -> ResStr.s(R.string.ozon_queue_remove_item)
            "clear_box" -> ResStr.s(R.string.ozon_queue_clear_box)
            "delete_box" -> ResStr.s(R.string.ozon_queue_delete_box)
            "snapshot" -> ResStr.s(R.string.ozon_queue_snapshot)
            else -> item.type
        }

    private fun buildStatusLabel(pending: Int, syncing: Boolean, error: String?): String {
        // Syncing wins over every other case. For example, pending 3 with error "timeout" and not
        // syncing gives the not-sent label filled with 3 and "timeout".
        return when {
            syncing -> ResStr.s(R.string.ozon_sync_uploading)
            pending > 0 && error != null -> ResStr.s(R.string.ozon_sync_not_sent, pending, error)
            pending > 0 -> ResStr.s(R.string.ozon_sync_pending, pending)
            error != null -> ResStr.s(R.string.ozon_sync_error, error)
            else -> ResStr.s(R.string.ozon_sync_synchronized)
        }
    }

    private fun update(supplyOrderId: Long, block: (OzonSyncUiState) -> OzonSyncUiState) {
        // The block is retried against the latest map until compareAndSet succeeds, so concurrent
        // updates for other orders are not lost. The block may run more than once, so it must have
        // no side effects.
        while (true) {
            val map = _state.value
            val current = map[supplyOrderId] ?: OzonSyncUiState()
            val next = block(current)
            if (_state.compareAndSet(map, map + (supplyOrderId to next))) break
        }
    }
}
