/*
 * Drives the supply detail screen by holding one state snapshot in a flow and replacing it with
 * modified copies as repository calls finish. Loading fetches the supply, optionally from the
 * network. Box selection is purely local, while opening, clearing and deleting a box go through
 * the repository and then re-apply the repository's peeked copy of the supply. Opening a box for
 * scanning first starts an assembly when none is active, then resolves the target box from a
 * label, an explicit number or the current box. When a step fails, its onDone callback is skipped.
 */
package com.dorsarix.app.marketplace.ozon.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonBoxDto
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonSupplyDetailResponse
import com.dorsarix.app.marketplace.ozon.data.OzonLocalAssemblyEngine
import com.dorsarix.app.marketplace.ozon.data.OzonRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

// A box is clearable once it holds at least one scanned unit.
internal fun DorsarixOzonBoxDto.toRow(
    index: Int,
    openable: Boolean,
    deletable: Boolean,
): OzonSupplyBoxRow {
    val boxNumber = index + 1
    // Example: items with quantities 2 and 3 give a subtitle of 5 pieces, while a box with no
    // items gets the empty subtitle.
    val filledUnits = items.orEmpty().sumOf { it.quantity }
    return OzonSupplyBoxRow(
        title = OzonBoxDisplay.listTitle(this, boxNumber),
        subtitle =
            if (filledUnits > 0) {
                ResStr.s(R.string.ozon_qty_pcs, filledUnits)
            } else {
                ResStr.s(R.string.ozon_empty)
            },
        openable = openable,
        boxNumber = boxNumber,
        deletable = deletable,
        clearable = filledUnits > 0,
    )
}

@HiltViewModel
class OzonSupplyDetailViewModel @Inject constructor(
    private val repository: OzonRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(OzonSupplyDetailUiState())
    val state: StateFlow<OzonSupplyDetailUiState> = _state.asStateFlow()

    /**
     * Holds the supply whose detail was last fetched successfully; it is 0 until then, and load
     * uses it to skip repeat fetches.
     */
    private var loadedSupplyId: Long = 0

    fun load(supplyOrderId: Long, refreshFromNetwork: Boolean = false) {
        // The call is skipped only when this supply is already loaded, a detail is held, no load
        // is running and no refresh is forced.
        if (!refreshFromNetwork && loadedSupplyId == supplyOrderId && _state.value.detail != null && !_state.value.isLoading) {
            return
        }
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true, error = "")
            runCatching { repository.getSupply(supplyOrderId, refreshFromNetwork) }
                .onSuccess {
                    loadedSupplyId = supplyOrderId
                    _state.value = _state.value.copy(detail = it, error = "", isLoading = false)
                }
                .onFailure {
                    // On failure the previous detail is kept, so stale data can still show next to
                    // the error.
                    _state.value = _state.value.copy(
                        error = it.message ?: ResStr.s(R.string.error_generic),
                        isLoading = false,
                    )
                }
        }
    }

    fun reloadFromCache(supplyOrderId: Long) {
        viewModelScope.launch {
            // Refreshes silently: no loading flag is set, the error is neither cleared nor set,
            // and a failure leaves the state untouched.
            runCatching { repository.getSupply(supplyOrderId, preferNetwork = false) }
                .onSuccess { detail ->
                    loadedSupplyId = supplyOrderId
                    _state.value = _state.value.copy(detail = detail)
                }
        }
    }

    private fun applyDetail(detail: DorsarixOzonSupplyDetailResponse) {
        // Replaces only the detail, so flags, error and selection survive.
        _state.value = _state.value.copy(detail = detail)
    }

    fun selectBox(boxNumber: Int) {
        _state.value = _state.value.copy(selectedBoxNumber = boxNumber)
    }

    /** Selecting the already selected box deselects it. */
    fun toggleBoxSelection(boxNumber: Int) {
        // Numbers below 1 are ignored, so 0 can never be toggled in as a selection.
        if (boxNumber < 1) return
        val current = _state.value.selectedBoxNumber
        _state.value = _state.value.copy(selectedBoxNumber = if (current == boxNumber) 0 else boxNumber)
    }

    fun clearBoxSelection() {
        _state.value = _state.value.copy(selectedBoxNumber = 0)
    }

    fun deleteSelectedBox(supplyOrderId: Long, onDone: () -> Unit = {}) {
        performBoxAction(supplyOrderId, OzonSupplyBoxAction.DELETE, onDone)
    }

    fun clearSelectedBox(supplyOrderId: Long, onDone: () -> Unit = {}) {
        performBoxAction(supplyOrderId, OzonSupplyBoxAction.CLEAR, onDone)
    }

    fun selectBoxOnServer(supplyOrderId: Long, boxNumber: Int, onDone: () -> Unit = {}) {
        // Invalid input finishes at once, with no server call.
        if (boxNumber < 1 || supplyOrderId < 1) {
            onDone()
            return
        }
        viewModelScope.launch {
            runCatching { repository.selectBox(supplyOrderId, boxNumber) }
                .onFailure { e ->
                    _state.value = _state.value.copy(
                        error = e.message ?: ResStr.s(R.string.ozon_failed_open_box),
                    )
                    return@launch
                }
            // Only the detail is refreshed, and only if the repository returns a copy; the
            // selected number in state is left as it was.
            repository.peekSupply(supplyOrderId)?.let(::applyDetail)
            onDone()
        }
    }

    fun openBoxForScan(
        supplyOrderId: Long,
        supplyId: String,
        scanMode: String,
        boxNumber: Int = 0,
        labelCode: String? = null,
        onDone: () -> Unit,
    ) {
        viewModelScope.launch {
            _state.value = _state.value.copy(error = "")
            if (!_state.value.hasActiveAssembly) {
                // Every show flag is false while loading or starting, so no assembly can start
                // then. When choosing the message, a blank supply id is checked first.
                if ((!_state.value.showFillPlanned && !_state.value.showEditCargoes && !_state.value.showAddCargo) ||
                    supplyId.isBlank()
                ) {
                    _state.value = _state.value.copy(
                        error = if (supplyId.isBlank()) {
                            ResStr.s(R.string.ozon_supply_id_not_found)
                        } else if (_state.value.showAddCargo) {
                            ResStr.s(R.string.ozon_start_assembly_first)
                        } else {
                            ResStr.s(R.string.ozon_start_fill_first)
                        },
                    )
                    return@launch
                }
                _state.value = _state.value.copy(isStarting = true)
                runCatching {
                    repository.startAssembly(
                        supplyOrderId = supplyOrderId,
                        supplyId = supplyId,
                        scanMode = scanMode,
                        usePlannedCargoes = _state.value.usePlannedCargoesMode,
                    )
                }.onFailure { e ->
                    _state.value = _state.value.copy(error = e.message ?: ResStr.s(R.string.error_generic), isStarting = false)
                    return@launch
                }
                _state.value = _state.value.copy(isStarting = false)
                // A failed refetch is ignored here, because the peek below gets another chance.
                runCatching { repository.getSupply(supplyOrderId, preferNetwork = true) }
                    .getOrNull()
                    ?.let(::applyDetail)
            }
            // Prefers the repository's held copy and falls back to a network fetch. Without an
            // in-progress assembly, nothing is opened.
            val peeked = repository.peekSupply(supplyOrderId)
                ?: runCatching { repository.getSupply(supplyOrderId, preferNetwork = true) }.getOrNull()
            val assembly = peeked?.assembly
            if (assembly == null || assembly.status != "in_progress") {
                _state.value = _state.value.copy(
                    error = ResStr.s(R.string.ozon_assembly_not_started),
                )
                return@launch
            }
            val labelInput = labelCode?.trim().orEmpty()
            // A non-blank label takes precedence over boxNumber. Example: no label, boxNumber 0
            // and currentBox 0 resolve to box 1.
            val resolvedBox = when {
                labelInput.isNotEmpty() ->
                    OzonLocalAssemblyEngine.matchPlannedBoxNumber(
                        labelInput,
                        assembly.boxes.orEmpty(),
                    )
                boxNumber > 0 -> boxNumber
                else -> assembly.currentBox.coerceAtLeast(1)
            }
            // A label that matches no planned box stops here rather than falling back to the
            // current box.
            if (resolvedBox == null && labelInput.isNotEmpty()) {
                _state.value = _state.value.copy(
                    error = ResStr.s(R.string.ozon_box_label_unrecognized),
                )
                return@launch
            }
            val targetBox = resolvedBox ?: assembly.currentBox.coerceAtLeast(1)
            // Without a label the box is opened directly; a label is sent to the server as a scan.
            if (labelInput.isEmpty()) {
                runCatching { repository.selectBox(supplyOrderId, targetBox) }
                    .onFailure { e ->
                        _state.value = _state.value.copy(
                            error = e.message ?: ResStr.s(R.string.ozon_failed_open_box),
                        )
                        return@launch
                    }
            } else {
                runCatching { repository.scan(supplyOrderId, labelInput, null) }
                    .onFailure { e ->
                        _state.value = _state.value.copy(
                            error = e.message ?: ResStr.s(R.string.error_generic),
                        )
                        return@launch
                    }
            }
            repository.peekSupply(supplyOrderId)?.let(::applyDetail)
            // The resolved box becomes the selection, even when a label scan chose it.
            _state.value = _state.value.copy(
                selectedBoxNumber = targetBox,
            )
            onDone()
        }
    }

    private fun performBoxAction(
        supplyOrderId: Long,
        action: OzonSupplyBoxAction,
        onDone: () -> Unit,
    ) {
        // The box is read before launching, so a selection change during the call does not
        // redirect the action.
        val box = _state.value.selectedBoxNumber
        if (box < 1 || supplyOrderId < 1 || action == OzonSupplyBoxAction.NONE) {
            return
        }
        viewModelScope.launch {
            _state.value = _state.value.copy(error = "", isBoxActionRunning = true)
            runCatching {
                when (action) {
                    OzonSupplyBoxAction.DELETE -> repository.deleteBox(supplyOrderId, box)
                    OzonSupplyBoxAction.CLEAR -> repository.clearBox(supplyOrderId, box)
                    OzonSupplyBoxAction.NONE -> return@launch
                }
            }.onSuccess {
                repository.peekSupply(supplyOrderId)?.let(::applyDetail)
                // Selection resets because boxes are numbered by position: deleting box 2 of 3
                // turns the old box 3 into box 2.
                _state.value = _state.value.copy(
                    isBoxActionRunning = false,
                    selectedBoxNumber = 0,
                )
                onDone()
            }.onFailure { e ->
                _state.value = _state.value.copy(
                    error = e.message ?: ResStr.s(R.string.ozon_box_operation_error),
                    isBoxActionRunning = false,
                )
            }
        }
    }

    fun startAssembly(
        supplyOrderId: Long,
        supplyId: String,
        scanMode: String,
        onDone: () -> Unit,
    ) {
        viewModelScope.launch {
            // isStarting is raised before the blank id check, which then clears it along with
            // setting the error.
            _state.value = _state.value.copy(isStarting = true, error = "")
            if (supplyId.isBlank()) {
                _state.value = _state.value.copy(
                    error = ResStr.s(R.string.ozon_supply_id_not_found),
                    isStarting = false,
                )
                return@launch
            }
            runCatching {
                repository.startAssembly(
                    supplyOrderId,
                    supplyId,
                    scanMode,
                    usePlannedCargoes = _state.value.usePlannedCargoesMode,
                )
            }.onFailure { e ->
                _state.value = _state.value.copy(
                    error = e.message ?: ResStr.s(R.string.error_generic),
                    isStarting = false,
                )
                return@launch
            }
            runCatching { repository.getSupply(supplyOrderId, preferNetwork = true) }
                .getOrNull()
                ?.let(::applyDetail)
            // isStarting is cleared only after the refetch, so the show flags stay false until
            // fresh detail is in place.
            _state.value = _state.value.copy(isStarting = false)
            onDone()
        }
    }

}
