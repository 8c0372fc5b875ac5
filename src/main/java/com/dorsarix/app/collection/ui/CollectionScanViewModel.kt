/*
 * Drives a barcode collection scan screen through one StateFlow of UI state. bindDocument loads a
 * local document and fills in its title, mode, count and pending-sync message. Scans go through
 * commitBarcode to the repository, and its Accepted or Rejected result updates the counts and
 * status text. In controlled mode a scanner read only fills a draft, which is written once
 * commitDraft is called. The bound document id is mutable shared state: it is blank until
 * bindDocument runs, and an Accepted result may replace it. Online writes and resume both end in
 * refreshDocument, which re-reads the counts.
 */
package com.dorsarix.app.collection.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.collection.data.CollectionRepository
import com.dorsarix.app.dorsarix.data.DeviceEventReporter
import com.dorsarix.vision.api.DorsarixCodeFormat
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CollectionScanViewModel @Inject constructor(
    private val repository: CollectionRepository,
    private val deviceEventReporter: DeviceEventReporter
) : ViewModel() {
    private val _state = MutableStateFlow(CollectionScanUiState())

    /** Observable UI state for the collection scan screen. */
    val state: StateFlow<CollectionScanUiState> = _state.asStateFlow()

    /**
     * While this is blank, onBarcodeScanned, onBarcodeScannedFromCamera and syncOnResume return at
     * once.
     */
    private var documentUuid: String = ""

    /**
     * Binds this ViewModel to a local collection document.
     *
     * A missing document does not crash the screen; it shows a message and
     * flags the document as missing instead.
     */
    fun bindDocument(uuid: String) {
        // The id is set before the load is launched, so scans that arrive during the load already
        // target this document.
        documentUuid = uuid
        _state.update { it.copy(activeDocumentUuid = uuid) }
        viewModelScope.launch {
            runCatching { repository.loadDocumentForScan(uuid) }.onSuccess { details ->
                if (details == null) {
                    _state.update {
                        it.copy(
                            statusMessage = ResStr.s(R.string.collection_document_missing_reopen),
                            documentMissing = true
                        )
                    }
                    return@onSuccess
                }
                val controlled = details.document.scanMode == "controlled"
                // Outbox entries and unsynced scans are added together; for example, 2 outbox
                // items plus 3 scans show the sync-pending message with 5, and a total of 0 clears
                // the message.
                val pending = details.pendingOutbox + details.unsyncedScans
                _state.update {
                    it.copy(
                        scansCount = details.localScansCount,
                        statusMessage = if (pending > 0) {
                            ResStr.s(R.string.common_sync_pending, pending)
                        } else {
                            ""
                        },
                        controlledMode = controlled,
                        documentTitle = details.document.title ?: details.document.uuid,
                        documentMissing = false
                    )
                }
            }.onFailure { error ->
                _state.update {
                    // A failed load changes only the message; documentMissing and the other fields
                    // keep their earlier values.
                    it.copy(statusMessage = error.message ?: ResStr.s(R.string.collection_load_document_error))
                }
            }
        }
    }

    /**
     * Handles a scanned barcode.
     *
     * Normal collection writes the scan immediately. Controlled mode never writes
     * automatically here; the trimmed value is moved into the draft field only,
     * and the operator must confirm it.
     */
    fun onBarcodeScanned(barcode: String, format: DorsarixCodeFormat?) {
        if (documentUuid.isBlank()) return
        // Mode is read from the current state, so a scan that arrives before the load finishes
        // follows the previous controlledMode value.
        if (!_state.value.controlledMode) {
            commitBarcode(barcode, format)
            return
        }

        // Nothing is written here, and any earlier draft is overwritten.
        _state.update { it.copy(draftBarcode = barcode.trim()) }
    }

    /** Commits a barcode scanned by the camera, clearing the draft on success. */
    fun onBarcodeScannedFromCamera(barcode: String, format: DorsarixCodeFormat?) {
        if (documentUuid.isBlank()) return
        // There is no controlled-mode check here, so camera scans are written even in controlled
        // mode; the draft is cleared only when the result is Accepted.
        commitBarcode(barcode, format, clearDraftOnSuccess = true)
    }

    fun updateDraft(value: String) {
        _state.update { it.copy(draftBarcode = value) }
    }

    fun clearDraft() {
        _state.update { it.copy(draftBarcode = "") }
    }

    /** Commits the controlled-mode draft only after explicit operator confirmation. */
    fun commitDraft(format: DorsarixCodeFormat? = null) {
        val value = _state.value.draftBarcode.trim()
        if (value.isEmpty()) return
        commitBarcode(value, format)
        // The draft is cleared right after the write is launched, not when it finishes, so it is
        // emptied even if the write is rejected or throws.
        clearDraft()
    }

    private fun commitBarcode(
        barcode: String,
        format: DorsarixCodeFormat?,
        clearDraftOnSuccess: Boolean = false
    ) {
        viewModelScope.launch {
            runCatching { repository.recordScan(documentUuid, barcode, format) }.onSuccess { result ->
                when (result) {
                    is CollectionRepository.ScanResult.Accepted -> {
                        // A non-blank id from the repository replaces the bound one, so later
                        // scans, syncs and refreshes go to that document.
                        result.documentUuid?.takeIf { it.isNotBlank() }?.let { documentUuid = it }
                        _state.update {
                            it.copy(
                                scansCount = result.scansCount,
                                lastBarcode = barcode.trim(),
                                statusMessage = result.statusMessage.orEmpty(),
                                draftBarcode = if (clearDraftOnSuccess) "" else it.draftBarcode,
                                documentMissing = false,
                                activeDocumentUuid = documentUuid
                            )
                        }
                        // Offline accepts skip the refresh, so the repository's own status message
                        // stays on screen.
                        if (!result.offline) {
                            refreshDocument()
                        }
                    }
                    is CollectionRepository.ScanResult.Rejected -> {
                        _state.update { it.copy(statusMessage = result.message, documentMissing = false) }
                    }
                }
            }.onFailure { error ->
                val message = error.message ?: ResStr.s(R.string.collection_barcode_write_error)
                // Only thrown failures are reported as device events; a Rejected result only sets
                // the status message.
                deviceEventReporter.report(message, module = "collection")
                _state.update { it.copy(statusMessage = message) }
            }
        }
    }

    fun clearMissingDocument() {
        _state.update { it.copy(documentMissing = false) }
    }

    /**
     * Syncs pending local items of the bound document, then refreshes its counts.
     */
    fun syncOnResume() {
        if (documentUuid.isBlank()) return
        viewModelScope.launch {
            val details = repository.getDocument(documentUuid)
            // A null document counts as 0 pending, so the sync is skipped; refreshDocument then
            // returns without touching state.
            val pending = (details?.pendingOutbox ?: 0) + (details?.unsyncedScans ?: 0)
            if (pending > 0) {
                repository.syncDocument(documentUuid)
            }
            refreshDocument()
        }
    }

    private fun refreshDocument() {
        viewModelScope.launch {
            // A missing document leaves the state unchanged, including any existing status
            // message.
            val details = repository.getDocument(documentUuid) ?: return@launch
            val pending = details.pendingOutbox + details.unsyncedScans
            _state.update {
                it.copy(
                    scansCount = details.localScansCount,
                    statusMessage = if (pending > 0) "${ResStr.s(R.string.common_sync_pending, pending)}" else ""
                )
            }
        }
    }
}
