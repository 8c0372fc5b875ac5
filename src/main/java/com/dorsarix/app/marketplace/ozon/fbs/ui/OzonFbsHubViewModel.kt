/*
 * Keeps the FBS hub screen state in one StateFlow and runs each repository call inside
 * viewModelScope. Sync and shipment confirmation first set a progress message and isSyncing, then
 * call the repository, then reload postings from the local database. publishPostings rebuilds
 * every counter and flag from that list and clears isSyncing. Barcode scans are matched against
 * the postings already in state before the repository lookup is tried.
 */
package com.dorsarix.app.marketplace.ozon.fbs.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.ozon.fbs.OzonFbsPostingDisplay
import com.dorsarix.app.marketplace.ozon.fbs.data.OzonFbsRepository
import com.dorsarix.app.marketplace.ozon.fbs.data.OzonFbsResult
import com.dorsarix.app.marketplace.ozon.fbs.data.local.OzonFbsPostingEntity
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class OzonFbsHubViewModel @Inject constructor(
    private val repository: OzonFbsRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(OzonFbsHubUiState())
    val state: StateFlow<OzonFbsHubUiState> = _state.asStateFlow()

    fun refreshLocalFromDb() {
        viewModelScope.launch {
            publishPostings(repository.refreshLocalFromDb())
        }
    }

    fun syncPostings() {
        // Не запускамо синхронізацію, коли вона вже триває.
        if (_state.value.isSyncing) return

        viewModelScope.launch {
            // Without configuration only local rows are published, and isSyncing is never raised.
            if (!repository.isConfigured()) {
                publishPostings(repository.refreshLocalFromDb())
                return@launch
            }

            _state.value = _state.value.copy(
                statusMessage = ResStr.s(R.string.ozon_fbs_loading_postings),
                isSyncing = true,
            )

            val result = repository.syncPostings(force = true)
            val error = when (result) {
                is OzonFbsResult.Success -> null
                is OzonFbsResult.Error -> result.message
            }
            // The database is reloaded even after a failed sync. publishPostings replaces
            // statusMessage with the counters, so the error is written afterwards to keep it
            // visible.
            publishPostings(repository.refreshLocalFromDb())
            if (error != null) {
                _state.value = _state.value.copy(statusMessage = error)
            }
        }
    }

    fun confirmShipment(onResult: (OzonFbsResult<Unit>) -> Unit) {
        viewModelScope.launch {
            _state.value = _state.value.copy(
                statusMessage = ResStr.s(R.string.ozon_fbs_confirming_shipment),
                isSyncing = true,
            )
            val result = repository.confirmShipment()
            // onResult runs after the reload, so the caller sees updated postings with isSyncing
            // already cleared.
            publishPostings(repository.refreshLocalFromDb())
            onResult(result)
        }
    }

    fun onBarcodeScanned(
        scan: String,
        onUnknown: () -> Unit,
        onFound: (OzonFbsPostingEntity) -> Unit,
    ) {
        viewModelScope.launch {
            val localMatch = repository.findPostingByScan(_state.value.postings, scan)
            // The repository lookup runs only when no local posting matches. A lookup error counts
            // as no match and leads to onUnknown.
            val match = localMatch ?: when (val lookup = repository.lookupPostingByBarcode(scan)) {
                is OzonFbsResult.Success -> lookup.data
                is OzonFbsResult.Error -> null
            }

            if (match == null) {
                onUnknown()
            } else {
                onFound(match)
            }
        }
    }

    private fun publishPostings(postings: List<OzonFbsPostingEntity>) {
        // assembledCount comes from isShipped. For example, five postings with none awaiting give
        // showConfirmShipment true and canStartAssembly false, while an empty list makes both
        // false.
        val awaiting = postings.count { OzonFbsPostingDisplay.isAwaitingAssembly(it) }
        val assembled = postings.count { OzonFbsPostingDisplay.isShipped(it) }
        val total = postings.size
        _state.value = _state.value.copy(
            postings = postings,
            statusMessage = OzonFbsPostingDisplay.hubCounters(postings),
            isSyncing = false,
            awaitingCount = awaiting,
            assembledCount = assembled,
            totalCount = total,
            showConfirmShipment = total > 0 && awaiting == 0,
            canStartAssembly = awaiting > 0,
        )
    }
}
