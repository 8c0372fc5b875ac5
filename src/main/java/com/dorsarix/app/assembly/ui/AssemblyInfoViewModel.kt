/*
 * Loads one assembly task and turns it into display strings for the info screen. Each load call
 * launches a coroutine that updates the private state flow, while the screen only reads the
 * exposed StateFlow.
 */
package com.dorsarix.app.assembly.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.assembly.data.AssemblyRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AssemblyInfoViewModel @Inject constructor(
    private val repository: AssemblyRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(AssemblyInfoUiState())
    val state: StateFlow<AssemblyInfoUiState> = _state.asStateFlow()

    fun load(uuid: String) {
        viewModelScope.launch {
            // A missing task ends the coroutine without touching state, so the screen keeps its
            // earlier or default values.
            val details = repository.getTask(uuid) ?: return@launch
            val task = details.task
            _state.update {
                // The title falls back to the uuid when null, and only the exact scanMode
                // "controlled" picks the managed label, so null or any other value shows fast.
                it.copy(
                    title = task.title ?: task.uuid,
                    scanModeLabel = if (task.scanMode == "controlled") {
                        ResStr.s(R.string.assembly_scan_managed)
                    } else {
                        ResStr.s(R.string.assembly_scan_fast)
                    },
                    countsLabel = ResStr.s(R.string.assembly_info_counts, task.itemsCount, task.scannedTotal),
                    syncStatus = if (details.pendingSync > 0) {
                        // Any pendingSync above zero shows the pending text with that count, e.g.
                        // 3; zero or less shows done. Null items become an empty list.
                        ResStr.s(R.string.common_sync_pending, details.pendingSync)
                    } else {
                        ResStr.s(R.string.common_sync_done)
                    },
                    items = task.items.orEmpty(),
                )
            }
        }
    }
}
