/*
 * Keeps the cargo menu screen state for one supply order and exposes it read-only as a StateFlow.
 * load fetches the supply from the repository and replaces the whole state, deriving the title,
 * progress text and whether an assembly is in progress. finish sets isBusy while the repository
 * call runs and calls the caller's callback only on success. Both run in viewModelScope, so they
 * are cancelled with the ViewModel, and each failure keeps the other fields and puts the error
 * text in statusMessage.
 */
package com.dorsarix.app.marketplace.ozon.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.ozon.data.OzonRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class OzonCargoMenuViewModel @Inject constructor(
    private val repository: OzonRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(OzonCargoMenuUiState())
    val state: StateFlow<OzonCargoMenuUiState> = _state.asStateFlow()

    fun load(supplyOrderId: Long) {
        viewModelScope.launch {
            // On failure the previous title, stats and loaded flag stay and the screen shows the
            // error text: a failed load says nothing of the assembly, so it sends no one away.
            runCatching { repository.getSupply(supplyOrderId, false) }
                .onSuccess { r ->
                    val title = r.orderNumber?.takeIf { it.isNotBlank() }
                        ?: ResStr.s(R.string.ozon_supply_number, supplyOrderId)
                    // A fresh state rather than a copy, so an earlier error message and isBusy are
                    // cleared; a null or blank orderNumber such as "  " falls back to the
                    // formatted supply-number string.
                    _state.value = OzonCargoMenuUiState(
                        title = title,
                        stats = r.stats,
                        statusMessage = r.stats?.progressLabel ?: "",
                        hasActiveAssembly = r.assembly?.status == "in_progress",
                        loaded = true,
                    )
                }
                .onFailure { e ->
                    _state.value = _state.value.copy(
                        statusMessage = e.message ?: ResStr.s(R.string.error_generic),
                    )
                }
        }
    }

    fun finish(supplyOrderId: Long, onDone: () -> Unit) {
        viewModelScope.launch {
            // Set before the call so the screen can show progress; both branches below reset it to
            // false.
            _state.value = _state.value.copy(isBusy = true)
            runCatching { repository.finish(supplyOrderId) }
                .onSuccess {
                    _state.value = _state.value.copy(isBusy = false)
                    // Runs only after isBusy is cleared, so the caller acts on a settled state.
                    onDone()
                }
                .onFailure { e ->
                    _state.value = _state.value.copy(
                        isBusy = false,
                        statusMessage = e.message ?: ResStr.s(R.string.ozon_finish_error),
                    )
                }
        }
    }
}
