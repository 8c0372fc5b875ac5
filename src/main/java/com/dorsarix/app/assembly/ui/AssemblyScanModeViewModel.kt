/*
 * Keeps the fast-or-controlled scan mode for one assembly task as a boolean in a shared state
 * flow. load seeds it from the stored task, setScanMode changes it only locally, and save converts
 * it back to a mode string and writes it through the repository. During save the state shows busy,
 * and onSaved runs only after a successful write.
 */
package com.dorsarix.app.assembly.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.assembly.data.AssemblyRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AssemblyScanModeViewModel @Inject constructor(
    private val repository: AssemblyRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(AssemblyScanModeUiState())
    val state: StateFlow<AssemblyScanModeUiState> = _state.asStateFlow()

    fun load(uuid: String) {
        viewModelScope.launch {
            val details = repository.getTask(uuid) ?: return@launch
            // Any stored mode other than "controlled", including an unknown value, shows as fast;
            // if the repository returns no task, the state stays unchanged.
            _state.update { current -> current.copy(scanModeFast = details.task.scanMode != "controlled") }
        }
    }

    fun setScanMode(fast: Boolean) {
        _state.update { current -> current.copy(scanModeFast = fast) }
    }

    fun save(uuid: String, onSaved: () -> Unit) {
        viewModelScope.launch {
            _state.update { current -> current.copy(isBusy = true, error = null) }
            // The flag is read only when save runs, so the latest toggle is what gets written.
            val mode = if (_state.value.scanModeFast) "fast" else "controlled"
            repository.updateScanMode(uuid, mode)
                .onSuccess {
                    _state.update { current -> current.copy(isBusy = false) }
                    onSaved()
                }
                .onFailure { throwable ->
                    _state.update { current ->
                        current.copy(
                            isBusy = false,
                            error = throwable.message ?: ResStr.s(R.string.common_save_failed),
                        )
                    }
                }
        }
    }
}
