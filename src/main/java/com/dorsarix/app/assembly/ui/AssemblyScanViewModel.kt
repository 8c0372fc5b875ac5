/*
 * Holds the screen state for scanning barcodes against one assembly task and sends each scan to
 * the repository. bindTask stores the task uuid and loads the task; applyDetails turns the loaded
 * details into the title, items, totals, mode and status message. In controlled mode a scan only
 * fills the draft until commitDraft sends it; otherwise it goes straight to commitBarcode. An
 * accepted scan patches the one changed item, and an online scan then reloads the whole task.
 */
package com.dorsarix.app.assembly.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.assembly.AssemblyTaskStatus
import com.dorsarix.app.assembly.data.AssemblyRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AssemblyScanViewModel @Inject constructor(
    private val repository: AssemblyRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(AssemblyScanUiState())
    val state: StateFlow<AssemblyScanUiState> = _state.asStateFlow()

    /**
     * Empty until bindTask; onBarcodeScanned, syncOnResume and finishScanning return early while
     * it is blank.
     */
    private var taskUuid: String = ""

    fun bindTask(uuid: String, readOnly: Boolean = false) {
        taskUuid = uuid
        viewModelScope.launch {
            // A thrown load error becomes the status message, while a null result means the task
            // is absent and sets missingTask, which clearMissingTask or the next applyDetails
            // resets.
            runCatching { repository.loadTaskForScan(uuid) }
                .onSuccess { details ->
                    if (details == null) {
                        _state.update {
                            it.copy(
                                statusMessage = ResStr.s(R.string.common_task_not_found),
                                missingTask = true,
                            )
                        }
                    } else {
                        applyDetails(details, readOnly = readOnly)
                    }
                }
                .onFailure { error -> _state.update { it.copy(statusMessage = error.message.orEmpty()) } }
        }
    }

    fun onBarcodeScanned(barcode: String) {
        // Scans are ignored before a task is bound or while the screen is read-only.
        if (taskUuid.isBlank() || _state.value.readOnly) return
        // In controlled mode the scan only fills the draft; it is committed explicitly.
        if (_state.value.controlledMode) {
            _state.update { it.copy(draftBarcode = barcode.trim()) }
        } else {
            commitBarcode(barcode)
        }
    }

    fun updateDraft(value: String) = _state.update { it.copy(draftBarcode = value) }

    fun clearDraft() = _state.update { it.copy(draftBarcode = "") }

    fun commitDraft() {
        if (_state.value.readOnly) return
        // Whitespace around the draft is trimmed, and a blank draft commits nothing.
        val value = _state.value.draftBarcode.trim()
        if (value.isEmpty()) return
        commitBarcode(value)
        // The draft is cleared here whether the scan is later accepted or rejected.
        clearDraft()
    }

    fun clearMissingTask() = _state.update { it.copy(missingTask = false) }

    fun syncOnResume(readOnly: Boolean) {
        // The read-only check uses the caller's flag, not the current state.
        if (taskUuid.isBlank() || readOnly) return
        viewModelScope.launch {
            repository.syncTask(taskUuid)
            // A null task leaves state unchanged; passing false still ends in read-only when
            // applyDetails sees a finished status.
            repository.getTask(taskUuid)?.let { applyDetails(it, readOnly = false) }
        }
    }

    fun finishScanning(onDone: (Boolean) -> Unit) {
        // The callback gets false without a repository call when unbound or read-only; a failed
        // finish also shows its error message.
        if (taskUuid.isBlank() || _state.value.readOnly) {
            onDone(false)
            return
        }
        viewModelScope.launch {
            repository.finishTask(taskUuid)
                .onSuccess { onDone(true) }
                .onFailure { error ->
                    _state.update { it.copy(statusMessage = error.message.orEmpty()) }
                    onDone(false)
                }
        }
    }

    private fun commitBarcode(barcode: String) {
        viewModelScope.launch {
            when (val result = repository.recordScan(taskUuid, barcode)) {
                is AssemblyRepository.ScanResult.Rejected -> {
                    _state.update { it.copy(statusMessage = result.message) }
                }
                is AssemblyRepository.ScanResult.Accepted -> {
                    // Only the item whose id matches is replaced, and the others are kept; for
                    // example, items a and b with result item b' become a and b'. With no item,
                    // the list stays and only the total and message change.
                    _state.update { current ->
                        current.copy(
                            draftBarcode = "",
                            scannedTotal = result.scannedTotal,
                            items = if (result.item != null) {
                                current.items.map { item ->
                                    if (item.id == result.item.id) result.item else item
                                }
                            } else {
                                current.items
                            },
                            statusMessage = result.statusMessage.orEmpty(),
                        )
                    }
                    // Online scans reload the task from the repository, so its items, totals and
                    // status message replace the local patch; offline scans keep the patch.
                    if (!result.offline) {
                        repository.getTask(taskUuid)?.let { applyDetails(it, _state.value.readOnly) }
                    }
                }
            }
        }
    }

    private fun applyDetails(details: AssemblyRepository.TaskDetails, readOnly: Boolean) {
        val task = details.task
        // A finished status forces read-only even when the caller passed false.
        val effectiveReadOnly = readOnly || AssemblyTaskStatus.isFinished(task.status)
        _state.update { current ->
            current.copy(
                title = task.title ?: task.uuid,
                controlledMode = !effectiveReadOnly && task.scanMode == "controlled",
                readOnly = effectiveReadOnly,
                draftBarcode = if (effectiveReadOnly) "" else current.draftBarcode,
                items = task.items.orEmpty(),
                scannedTotal = task.scannedTotal,
                statusMessage = when {
                    // The read-only message takes priority over the pending-sync count; otherwise
                    // the message is set to empty, which clears any earlier error.
                    effectiveReadOnly ->
                        ResStr.s(R.string.assembly_task_view_only, AssemblyTaskStatus.label(task.status))
                    details.pendingSync > 0 ->
                        ResStr.s(R.string.common_sync_pending, details.pendingSync)
                    else -> ""
                },
                missingTask = false,
            )
        }
    }
}
