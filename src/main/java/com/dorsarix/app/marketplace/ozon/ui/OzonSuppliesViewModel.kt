/*
 * Loads supplies from the repository into one state flow that the screen observes, with localized
 * status text for the loading, empty, counted or failed result. Prefetching one supply goes
 * straight to the repository in the caller's coroutine.
 */
package com.dorsarix.app.marketplace.ozon.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.ozon.data.OzonRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class OzonSuppliesViewModel @Inject constructor(
    private val repository: OzonRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(OzonSuppliesUiState())
    val state: StateFlow<OzonSuppliesUiState> = _state.asStateFlow()

    fun load() {
        // Ignores the call while a previous load is still flagged as loading.
        if (_state.value.isLoading) return
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true, statusMessage = ResStr.s(R.string.ozon_loading))
            // On success the state is rebuilt from scratch, so three supplies give the count
            // message with 3. On failure the earlier supplies stay, and the exception message is
            // shown, or the generic load error if that message is null.
            runCatching { repository.listSupplies() }
                .onSuccess { supplies ->
                    _state.value = OzonSuppliesUiState(
                        supplies = supplies,
                        isLoading = false,
                        statusMessage = if (supplies.isEmpty()) ResStr.s(R.string.ozon_no_supplies) else ResStr.s(R.string.ozon_supplies_count, supplies.size),
                    )
                }
                .onFailure { error ->
                    _state.value = _state.value.copy(
                        isLoading = false,
                        statusMessage = error.message ?: ResStr.s(R.string.ozon_load_error),
                    )
                }
        }
    }

    suspend fun prefetchSupply(supplyOrderId: Long) {
        repository.prefetchSupply(supplyOrderId)
    }
}
