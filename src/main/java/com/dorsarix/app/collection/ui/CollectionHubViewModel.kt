/*
 * Drives the collection hub screen by running repository calls in viewModelScope coroutines and
 * publishing the results through two state flows. load fetches the document list,
 * createNewCollection creates a fast-mode document and hands its uuid to the UI, and syncQueue
 * pushes pending work before reloading. The open-document flow is a one-shot signal: the UI reads
 * the uuid and must call consumeOpenDocument to clear it, or the same document would be opened
 * again when the flow is collected anew.
 */
package com.dorsarix.app.collection.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.collection.data.CollectionBarcodeFilter
import com.dorsarix.app.collection.data.CollectionRepository
import com.dorsarix.app.dorsarix.data.DeviceEventReporter
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CollectionHubViewModel @Inject constructor(
    private val repository: CollectionRepository,
    private val deviceEventReporter: DeviceEventReporter,
) : ViewModel() {

    private val _state = MutableStateFlow(CollectionHubUiState())
    val state: StateFlow<CollectionHubUiState> = _state.asStateFlow()

    /**
     * Null means no document is waiting to be opened.
     */
    private val _openDocumentUuid = MutableStateFlow<String?>(null)
    val openDocumentUuid: StateFlow<String?> = _openDocumentUuid.asStateFlow()

    fun load() {
        viewModelScope.launch {
            // Only the loading flag changes here, so a previous error stays visible until a later
            // success clears it.
            _state.update { it.copy(isLoading = true) }
            runCatching { repository.listDocuments() }
                .onSuccess { docs ->
                    _state.update { it.copy(isLoading = false, documents = docs, error = null) }
                }
                .onFailure { e ->
                    val msg = e.message ?: ResStr.s(R.string.common_load_error)
                    // Load failures are sent to the device event reporter under the "collection"
                    // module, tagged with the same text the screen shows.
                    deviceEventReporter.report(
                        msg,
                        module = "collection",
                    )
                    _state.update { it.copy(isLoading = false, error = msg) }
                }
        }
    }

    fun createNewCollection() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true) }
            runCatching {
                repository.createDocument(
                    mode = "fast",
                    collectionBarcodesEnabled = CollectionBarcodeFilter.defaultEnabled,
                )
            }.onSuccess { created ->
                if (created.uuid.isBlank()) {
                    // A document without a uuid cannot be opened, so surface it as an error.
                    _state.update {
                        it.copy(
                            isLoading = false,
                            error = ResStr.s(R.string.collection_server_no_uuid),
                        )
                    }
                } else {
                    _state.update { it.copy(isLoading = false) }
                    // The uuid is emitted before the list refresh, so navigation does not wait for
                    // load.
                    _openDocumentUuid.value = created.uuid
                    // load launches its own coroutine, so the list refreshes in the background
                    // after navigation has been triggered.
                    load()
                }
            }.onFailure { e ->
                _state.update {
                    it.copy(
                        isLoading = false,
                        error = e.message ?: ResStr.s(R.string.collection_create_failed),
                    )
                }
            }
        }
    }

    fun consumeOpenDocument() {
        _openDocumentUuid.value = null
    }

    fun syncQueue() {
        viewModelScope.launch {
            repository.syncPending()
            // Reloading after the sync lets the list show the state left by syncPending.
            load()
        }
    }
}
