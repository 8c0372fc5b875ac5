/*
 * Drives the settings screen for one collection document. loadSettings fills mode and format
 * toggles from the repository, the setters edit them in memory, and saveSettings writes them back.
 * All changes go through one StateFlow via update.
 */
package com.dorsarix.app.collection.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.collection.data.CollectionBarcodeFilter
import com.dorsarix.app.collection.data.CollectionRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CollectionCreateViewModel @Inject constructor(
    private val repository: CollectionRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(CollectionCreateUiState())
    val state: StateFlow<CollectionCreateUiState> = _state.asStateFlow()

    fun loadSettings(uuid: String) {
        viewModelScope.launch {
            // If the document is not found, the state keeps its defaults and no error is shown.
            val doc = repository.getDocument(uuid)?.document ?: return@launch
            // A null format list falls back to the filter's default set; options still list every
            // known key, enabled only where it is in that set.
            val allowed = doc.barcodeFormats?.toSet() ?: CollectionBarcodeFilter.defaultEnabled
            _state.update {
                it.copy(
                    scanModeFast = doc.scanMode != "controlled",
                    formatOptions = CollectionBarcodeFilter.allFormatKeys.map { key ->
                        FormatOption(key, CollectionBarcodeFilter.label(key), allowed.contains(key))
                    },
                )
            }
        }
    }

    fun setFormatEnabled(key: String, enabled: Boolean) {
        _state.update {
            it.copy(
                formatOptions = it.formatOptions.map { f ->
                    if (f.key == key) f.copy(enabled = enabled) else f
                },
            )
        }
    }

    fun setScanMode(fast: Boolean) {
        _state.update { it.copy(scanModeFast = fast) }
    }

    fun saveSettings(uuid: String) {
        val enabledKeys = _state.value.formatOptions.filter { it.enabled }.map { it.key }.toSet()
        // Checked before launching, so an empty selection never reaches the repository.
        if (enabledKeys.isEmpty()) {
            _state.update { it.copy(error = ResStr.s(R.string.collection_select_barcode_format)) }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(isBusy = true, error = null, saved = false) }
            val mode = if (_state.value.scanModeFast) "fast" else "controlled"
            // getOrThrow inside runCatching merges a failed Result and a thrown exception into one
            // path that clears busy and shows the message or a fallback.
            runCatching { repository.updateDocumentSettings(uuid, mode, enabledKeys).getOrThrow() }
                .onSuccess { _state.update { it.copy(isBusy = false, saved = true) } }
                .onFailure { e ->
                    _state.update { it.copy(isBusy = false, error = e.message ?: ResStr.s(R.string.collection_save_settings_failed)) }
                }
        }
    }

    /**
     * Resets the one-shot saved flag so the UI does not react to the same save twice.
     */
    fun consumeSaved() {
        _state.update { it.copy(saved = false) }
    }
}
