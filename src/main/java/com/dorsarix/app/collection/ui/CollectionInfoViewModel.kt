/*
 * Loads a summary of one collection document by its uuid and publishes it as a read-only StateFlow
 * of CollectionInfoUiState for a screen to observe. load runs the repository call in
 * viewModelScope. A missing document, a success and a thrown exception each replace the whole
 * state, with isLoading false.
 */
package com.dorsarix.app.collection.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.collection.data.CollectionRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CollectionInfoViewModel @Inject constructor(
    private val repository: CollectionRepository
) : ViewModel() {
    private val _state = MutableStateFlow(CollectionInfoUiState())
    val state: StateFlow<CollectionInfoUiState> = _state.asStateFlow()

    fun load(uuid: String) {
        // A blank uuid returns without touching the state, so observers keep the initial default
        // value.
        if (uuid.isBlank()) return
        viewModelScope.launch {
            runCatching { repository.getDocument(uuid) }
                .onSuccess { item ->
                    if (item == null) {
                        _state.value = CollectionInfoUiState(
                            title = ResStr.s(R.string.common_document_not_found),
                            isLoading = false
                        )
                        return@launch
                    }
                    val doc = item.document
                    // Any scanMode other than "controlled", including null, gets the fast-mode
                    // label.
                    val modeLabel = when (doc.scanMode) {
                        "controlled" -> ResStr.s(R.string.assembly_scan_managed)
                        else -> ResStr.s(R.string.common_mode_fast)
                    }
                    // Unsynced scans take priority over the outbox. For example, unsyncedScans 2
                    // and pendingOutbox 5 show the pending message with 2, and the queued message
                    // appears only when unsyncedScans is 0.
                    val syncStatus = when {
                        item.unsyncedScans > 0 -> ResStr.s(R.string.common_sync_pending_paren, item.unsyncedScans)
                        item.pendingOutbox > 0 -> ResStr.s(R.string.common_sync_queued, item.pendingOutbox)
                        else -> ResStr.s(R.string.common_sync_done)
                    }
                    // A null format list falls back to the default label, but an empty list joins
                    // to an empty string.
                    val formats = doc.barcodeFormats?.joinToString(", ") ?: ResStr.s(R.string.collection_formats_default)
                    // The title falls back to the uuid when the document has no title.
                    _state.value = CollectionInfoUiState(
                        title = doc.title ?: doc.uuid,
                        scanModeLabel = modeLabel,
                        scansCount = item.localScansCount,
                        syncStatus = syncStatus,
                        formatsLabel = formats,
                        isLoading = false
                    )
                }
                .onFailure {
                    // On failure the error text goes in the title slot, and every other field
                    // keeps its default.
                    _state.value = CollectionInfoUiState(
                        title = ResStr.s(R.string.common_load_error),
                        isLoading = false
                    )
                }
        }
    }
}
