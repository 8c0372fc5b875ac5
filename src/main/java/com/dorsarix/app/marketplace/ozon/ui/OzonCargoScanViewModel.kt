/*
 * Drives a cargo-packing scan screen for one supply order by keeping a single UI state flow and
 * sending each supply detail the repository returns back into it. bind must come first: it sets
 * the order id, starts the scan worker once, loads the cached supply and begins collecting the
 * repository's sync map. Hardware scans and pack requests pass through one channel and run one at
 * a time. Each scan is read as a planned box label, a product barcode or a marking, depending on
 * the label and awaiting-next-box flags. Repository calls are skipped while the order id is below
 * 1.
 */
package com.dorsarix.app.marketplace.ozon.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.ozon.data.OzonLocalAssemblyEngine
import com.dorsarix.app.marketplace.ozon.data.OzonRepository
import com.dorsarix.app.marketplace.ozon.data.OzonSyncUiState
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonAssemblyDto
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonBoxItemDto
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonSupplyDetailResponse
import com.dorsarix.vision.api.DorsarixCodeFormat
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OzonCargoScanViewModel @Inject constructor(
    private val repository: OzonRepository,
) : ViewModel() {

    /**
     * Every change goes through update, which applies its lambda to the latest value, so
     * concurrent coroutines do not overwrite each other's fields.
     */
    private val _state = MutableStateFlow(OzonCargoScanUiState())
    val state: StateFlow<OzonCargoScanUiState> = _state.asStateFlow()

    /**
     * Stays 0 until bind; each repository path checks for a value below 1 and returns, so nothing
     * is sent for an unbound screen.
     */
    private var supplyOrderId = 0L

    /**
     * Unlimited capacity means trySend from onHardwareScan and putInBox never fails for lack of
     * space. The single consumer takes items in arrival order, so a pack request queued after a
     * scan sees the draft that scan left.
     */
    private val scanChannel = Channel<ScanWork>(capacity = Channel.UNLIMITED)
    /**
     * A second bind must not start a second consumer, which would let two scans run at once.
     */
    private var scanWorkerStarted = false
    /**
     * Held so a repeated bind cancels the previous sync collector instead of stacking another one.
     */
    private var syncJob: Job? = null

    /**
     * The id is stored before the other steps because the worker, the cache load and the sync
     * observer all read it. fastMode is set before any queued scan is processed.
     */
    fun bind(supplyOrderId: Long, fastMode: Boolean) {
        this.supplyOrderId = supplyOrderId
        _state.update { it.copy(fastMode = fastMode) }
        startScanWorkerIfNeeded()
        hydrateFromCache()
        observeSync()
    }

    private fun startScanWorkerIfNeeded() {
        if (scanWorkerStarted) return
        scanWorkerStarted = true
        // The loop suspends on the channel and awaits each suspend handler in turn, so a scan's
        // repository call finishes before the next item starts. It ends only when viewModelScope
        // is cancelled.
        viewModelScope.launch {
            for (work in scanChannel) {
                when (work) {
                    is ScanWork.Hardware -> processHardwareScan(work.code, work.format)
                    is ScanWork.Pack -> putInBoxInternal(autoTriggered = work.autoTriggered)
                }
            }
        }
    }

    private fun observeSync() {
        syncJob?.cancel()
        syncJob = viewModelScope.launch {
            // Each emission of the whole map triggers an update, even when only another order
            // changed.
            repository.syncState().collect { map ->
                val sync = map[supplyOrderId]
                // If the map has no entry for this order, the pending count is kept but the status
                // line becomes empty. Box rows are rebuilt from the assembly already in state.
                _state.update { current ->
                    val rows = buildCurrentBoxItems(current.assembly)
                    current.copy(
                        pendingSyncCount = sync?.pendingCount ?: current.pendingSyncCount,
                        syncStatusLine = sync?.statusLabel.orEmpty(),
                        currentBoxItems = rows,
                    )
                }
            }
        }
    }

    fun refresh() {
        hydrateFromCache()
    }

    /**
     * Before bind sets a valid id this is a no-op, so refresh called early does nothing.
     */
    private fun hydrateFromCache() {
        if (supplyOrderId < 1) return
        viewModelScope.launch {
            // A failed cache read is swallowed; the snapshot refresh and sync scheduling below
            // still run.
            runCatching { repository.getSupply(supplyOrderId, false) }
                .onSuccess { applyDetail(it) }
            repository.refreshSyncSnapshot(supplyOrderId)
            repository.scheduleSync(supplyOrderId)
        }
    }

    private fun applyDetail(detail: DorsarixOzonSupplyDetailResponse) {
        // Sync info is read once from the flow's current value, outside the update lambda.
        val sync = repository.syncState().value[supplyOrderId]
        val assembly = detail.assembly
        // statusMessage becomes the box-label prompt when one applies; otherwise the previous
        // message stays.
        _state.update { current ->
            current.copy(
                bundleItems = detail.bundleItems,
                stats = detail.stats,
                assembly = assembly,
                boxTitle = boxTitleFrom(assembly),
                plannedCargoes = assembly?.plannedCargoes == true,
                currentBoxItems = buildCurrentBoxItems(assembly),
                pendingSyncCount = sync?.pendingCount ?: current.pendingSyncCount,
                syncStatusLine = sync?.statusLabel.orEmpty(),
                statusMessage = boxLabelPrompt(assembly).ifBlank { current.statusMessage },
            )
        }
    }

    /**
     * Runs on each edit of the barcode field. A blank value clears the message, and a value
     * matching no bundle item shows the not-in-supply text.
     */
    fun updateDraftBarcode(value: String) {
        val matched = OzonScanValidator.matchBundleItem(value, _state.value.bundleItems)
        val message = when {
            value.isBlank() -> ""
            matched == null -> ResStr.s(R.string.ozon_item_not_in_supply)
            else -> ""
        }
        _state.update {
            // The nonce grows only for a non-blank value matching an item that requires marking.
            // For example, nonce 3 becomes 4, so the state differs even when every other field is
            // unchanged.
            val requireMarkingNonce = value.isNotBlank() &&
                matched != null &&
                matched.requiresMarking &&
                message.isEmpty()
            it.copy(
                draftBarcode = value,
                statusMessage = message,
                markingFocusNonce = if (requireMarkingNonce) {
                    it.markingFocusNonce + 1
                } else {
                    it.markingFocusNonce
                },
            )
        }
    }

    fun updateDraftMarking(value: String) {
        _state.update { it.copy(draftMarking = value) }
    }

    fun clearDraftBarcode() {
        // The status message is cleared together with the draft.
        _state.update { it.copy(draftBarcode = "", statusMessage = "") }
    }

    fun clearDraftMarking() {
        _state.update { it.copy(draftMarking = "", statusMessage = "") }
    }

    fun onHardwareScan(code: String, format: DorsarixCodeFormat? = null) {
        // Codes are trimmed, and whitespace-only input is dropped before it reaches the queue. The
        // call returns immediately, and the worker handles the scan later.
        val trimmed = code.trim()
        if (trimmed.isEmpty()) return
        scanChannel.trySend(ScanWork.Hardware(trimmed, format))
    }

    private suspend fun processHardwareScan(trimmed: String, format: DorsarixCodeFormat?) {
        // One snapshot drives every branch. The checks go in priority order: awaiting next box,
        // then any planned label, then a required label, then the barcode/marking rules.
        val snapshot = _state.value
        // После «+1 до следующей коробки» — принимаем новую этикетку из плана даже при needsBoxLabel.
        if (snapshot.awaitingNextBox && snapshot.plannedCargoes) {
            // While waiting for the next box, only a planned label is accepted; any other code
            // just repeats the next-box prompt.
            val plannedBoxes = snapshot.assembly?.boxes.orEmpty()
            if (OzonLocalAssemblyEngine.matchPlannedBoxNumber(trimmed, plannedBoxes) != null) {
                _state.update { it.copy(awaitingNextBox = false) }
                confirmBoxLabelInternal(trimmed)
                return
            }
            _state.update {
                it.copy(statusMessage = ResStr.s(R.string.ozon_scan_next_box_label))
            }
            return
        }

        if (snapshot.plannedCargoes) {
            val plannedBoxes = snapshot.assembly?.boxes.orEmpty()
            // With planned cargoes, a matching label is confirmed at any point, and the next-box
            // wait is cleared as well.
            if (OzonLocalAssemblyEngine.matchPlannedBoxNumber(trimmed, plannedBoxes) != null) {
                _state.update { it.copy(awaitingNextBox = false) }
                confirmBoxLabelInternal(trimmed)
                return
            }
        }

        if (snapshot.needsBoxLabel) {
            val plannedBoxes = snapshot.assembly?.boxes.orEmpty()
            if (OzonLocalAssemblyEngine.matchPlannedBoxNumber(trimmed, plannedBoxes) != null) {
                confirmBoxLabelInternal(trimmed)
                return
            }
            // Until the current label is confirmed, product codes are refused with the label
            // prompt. A code that is neither falls through and ends with the invalid-code message.
            if (
                OzonScanValidator.isAcceptedBarcode(trimmed) ||
                OzonScanValidator.isAcceptedMarking(trimmed, format)
            ) {
                _state.update {
                    it.copy(statusMessage = boxLabelPrompt(snapshot.assembly))
                }
                return
            }
        }

        when {
            // First barcode with an empty draft: it is stored, and then fresh state is read. An
            // item needing marking waits for a DataMatrix scan. In fast mode, any other item is
            // packed at once, inline rather than queued.
            snapshot.draftBarcode.isEmpty() && OzonScanValidator.isAcceptedBarcode(trimmed) -> {
                applyBarcode(trimmed)
                val resolved = _state.value
                when {
                    requiresMarkingFor(trimmed) -> promptMarkingScan()
                    resolved.fastMode -> putInBoxInternal(autoTriggered = true)
                }
            }
            // Because this branch comes before the plain-barcode one, a code accepted as both
            // barcode and marking is taken as the marking whenever a draft barcode exists.
            snapshot.draftBarcode.isNotEmpty() &&
                OzonScanValidator.isAcceptedMarking(trimmed, format) -> {
                _state.update { it.copy(draftMarking = trimmed, statusMessage = "") }
                if (_state.value.fastMode) {
                    putInBoxInternal(autoTriggered = true)
                }
            }
            // Reached only for a marking-only code while no barcode is drafted.
            OzonScanValidator.isAcceptedMarking(trimmed, format) -> {
                val needBarcodeFirst = snapshot.fastMode && snapshot.draftBarcode.isEmpty()
                _state.update {
                    it.copy(
                        statusMessage = if (needBarcodeFirst) {
                            ResStr.s(R.string.ozon_scan_barcode_first)
                        } else {
                            ResStr.s(R.string.ozon_scan_barcode_first)
                        },
                    )
                }
            }
            // Reached when a barcode is already drafted and the new code is not a marking. The
            // draft barcode is replaced, and any draft marking stays in state.
            OzonScanValidator.isAcceptedBarcode(trimmed) -> {
                applyBarcode(trimmed)
                val resolved = _state.value
                when {
                    requiresMarkingFor(trimmed) -> promptMarkingScan()
                    resolved.fastMode -> putInBoxInternal(autoTriggered = true)
                }
            }
            else -> {
                _state.update { it.copy(statusMessage = ResStr.s(R.string.ozon_invalid_scan_code)) }
            }
        }
    }

    fun putInBox(autoTriggered: Boolean = false) {
        // Queued behind pending scans, so a button tap packs the draft those scans produced.
        scanChannel.trySend(ScanWork.Pack(autoTriggered = autoTriggered))
    }

    /**
     * autoTriggered silences the prompts for a missing label or empty barcode, so fast-mode auto
     * packs stay quiet when nothing is ready.
     */
    private suspend fun putInBoxInternal(autoTriggered: Boolean = false) {
        val current = _state.value
        if (current.needsBoxLabel) {
            if (!autoTriggered) {
                _state.update { it.copy(statusMessage = boxLabelPrompt(current.assembly)) }
            }
            return
        }
        val barcode = current.draftBarcode.trim()
        if (barcode.isEmpty()) {
            // An empty barcode with a marking present prompts only on a manual tap. With both
            // empty it returns silently.
            if (!autoTriggered && current.draftMarking.isNotBlank()) {
                _state.update { it.copy(statusMessage = ResStr.s(R.string.ozon_scan_barcode_first)) }
            }
            return
        }
        // Checked again here because the draft can come from typed input through
        // updateDraftBarcode.
        if (!OzonScanValidator.isAcceptedBarcode(barcode)) {
            _state.update { it.copy(statusMessage = ResStr.s(R.string.ozon_invalid_barcode)) }
            return
        }
        // Only the presence of a match matters; the return inside run exits putInBoxInternal.
        OzonScanValidator.matchBundleItem(barcode, current.bundleItems)
            ?: run {
                _state.update { it.copy(statusMessage = ResStr.s(R.string.ozon_item_not_in_supply)) }
                return
            }
        val marking = current.draftMarking.trim()
        // The marking is optional. It is validated without a format, so the function's default
        // applies.
        if (marking.isNotEmpty() && !OzonScanValidator.isAcceptedMarking(marking)) {
            _state.update { it.copy(statusMessage = ResStr.s(R.string.ozon_marking_datamatrix_only)) }
            return
        }
        if (supplyOrderId < 1) return
        // saving is set before the suspending call, so the UI sees it while the request runs.
        _state.update { it.copy(saving = true, statusMessage = ResStr.s(R.string.ozon_saving)) }
        runCatching {
            // An empty marking is sent as null, not as an empty string.
            repository.scan(
                supplyOrderId,
                barcode,
                marking.ifEmpty { null },
            )
        }.onSuccess { detail ->
            repository.refreshSyncSnapshot(supplyOrderId)
            // The snapshot refresh is awaited first, then syncState is read inside the update. On
            // success the drafts and selection are reset, and the barcode focus nonce is bumped.
            _state.update { state ->
                val assembly = detail.assembly
                val sync = repository.syncState().value[supplyOrderId]
                state.copy(
                    saving = false,
                    draftBarcode = "",
                    draftMarking = "",
                    barcodeFocusNonce = state.barcodeFocusNonce + 1,
                    stats = detail.stats,
                    assembly = assembly,
                    boxTitle = boxTitleFrom(assembly),
                    plannedCargoes = assembly?.plannedCargoes == true,
                    currentBoxItems = buildCurrentBoxItems(assembly),
                    selectedItemKey = "",
                    pendingSyncCount = sync?.pendingCount ?: state.pendingSyncCount,
                    syncStatusLine = sync?.statusLabel.orEmpty(),
                    statusMessage = formatScanStatus(detail.stats?.progressLabel, sync?.statusLabel),
                )
            }
        }.onFailure { error ->
            _state.update {
                // The drafts are kept on failure, so the same item can be retried. The exception
                // message wins over the generic text.
                it.copy(
                    saving = false,
                    statusMessage = error.message ?: ResStr.s(R.string.ozon_save_error),
                )
            }
        }
    }

    /**
     * Joins progress and sync as "p · s" unless sync equals the synchronized text. For example,
     * "12/40" and "2 pending" give "12/40 · 2 pending", while "12/40" and the synchronized text
     * give just "12/40".
     */
    private fun formatScanStatus(progress: String?, sync: String?): String {
        val p = progress?.trim().orEmpty()
        val s = sync?.trim().orEmpty()
        return when {
            p.isNotEmpty() && s.isNotEmpty() && s != ResStr.s(R.string.ozon_sync_synchronized) -> "$p · $s"
            p.isNotEmpty() -> p
            s.isNotEmpty() -> s
            else -> ""
        }
    }

    fun selectItem(itemKey: String) {
        _state.update {
            // Tapping the selected key again clears the selection.
            it.copy(selectedItemKey = if (it.selectedItemKey == itemKey) "" else itemKey)
        }
    }

    fun clearItemSelection() {
        _state.update { it.copy(selectedItemKey = "") }
    }

    fun removeSelectedItem(onDone: () -> Unit = {}) {
        // A blank selection or unbound order is a no-op, and onDone is not called.
        val itemKey = _state.value.selectedItemKey.trim()
        if (itemKey.isEmpty()) return
        if (supplyOrderId < 1) return
        viewModelScope.launch {
            _state.update { it.copy(saving = true, statusMessage = "") }
            // Sync fields are not refreshed here; the observer updates them on its next emission.
            runCatching { repository.removeBoxItem(supplyOrderId, itemKey) }
                .onSuccess { detail ->
                    _state.update { current ->
                        val assembly = detail.assembly
                        current.copy(
                            saving = false,
                            stats = detail.stats,
                            assembly = assembly,
                            boxTitle = boxTitleFrom(assembly),
                            plannedCargoes = assembly?.plannedCargoes == true,
                            currentBoxItems = buildCurrentBoxItems(assembly),
                            selectedItemKey = "",
                            statusMessage = ResStr.s(R.string.ozon_item_removed),
                        )
                    }
                    // onDone runs only after a successful removal.
                    onDone()
                }
                .onFailure { error ->
                    _state.update {
                        it.copy(
                            saving = false,
                            statusMessage = error.message
                                ?: ResStr.s(R.string.ozon_failed_remove_item),
                        )
                    }
                }
        }
    }

    /** Плановые коробки: сначала проверяем этикетку; после подтверждения — даём +1 или сканировать следующую. */
    fun requestCloseBox() {
        // Without planned cargoes, a new box is added directly. With planned cargoes, the current
        // label must be confirmed first, and then awaitingNextBox switches scans to label-only
        // mode.
        val current = _state.value
        if (!current.plannedCargoes) {
            addBox()
            return
        }
        if (current.needsBoxLabel) {
            _state.update {
                it.copy(statusMessage = boxLabelPrompt(current.assembly))
            }
            return
        }
        _state.update {
            it.copy(
                awaitingNextBox = true,
                statusMessage = ResStr.s(R.string.ozon_scan_next_box_or_tap),
            )
        }
    }

    fun cancelCloseBox() {
        // Leaves label-only mode without adding a box.
        _state.update { it.copy(awaitingNextBox = false) }
    }

    fun proceedToNextBox(onDone: () -> Unit = {}) {
        // The flag is cleared before the request starts, so scans arriving meanwhile are not held
        // in label-only mode.
        _state.update { it.copy(awaitingNextBox = false) }
        addBox(onDone)
    }

    fun addBox(onDone: () -> Unit = {}) {
        // This runs in its own coroutine, not through the scan channel, so it can interleave with
        // a queued scan at suspension points.
        if (supplyOrderId < 1) return
        // Captured before launch, so the failure text matches the mode at the time of the call.
        val plannedBeforeAdd = _state.value.plannedCargoes
        viewModelScope.launch {
            _state.update { it.copy(saving = true) }
            runCatching { repository.addBox(supplyOrderId) }
                .onSuccess { detail ->
                    _state.update { state ->
                        val assembly = detail.assembly
                        // An unconfirmed planned label shows its prompt; otherwise the new box
                        // title is the message.
                        val message = boxLabelPrompt(assembly).ifBlank {
                            boxTitleFrom(assembly)
                        }
                        // The drafts are reset, while the selection and sync fields are left as
                        // they were.
                        state.copy(
                            saving = false,
                            draftBarcode = "",
                            draftMarking = "",
                            barcodeFocusNonce = state.barcodeFocusNonce + 1,
                            stats = detail.stats,
                            assembly = assembly,
                            boxTitle = boxTitleFrom(assembly),
                            plannedCargoes = assembly?.plannedCargoes == true,
                            currentBoxItems = buildCurrentBoxItems(assembly),
                            statusMessage = message,
                        )
                    }
                    // onDone runs only after the box is added.
                    onDone()
                }
                .onFailure { error ->
                    val fallback = if (plannedBeforeAdd) {
                        ResStr.s(R.string.ozon_failed_next_box)
                    } else {
                        ResStr.s(R.string.ozon_failed_create_box)
                    }
                    _state.update {
                        it.copy(
                            saving = false,
                            statusMessage = error.message ?: fallback,
                        )
                    }
                }
        }
    }

    fun finish(onDone: () -> Unit) {
        // An unbound order returns without calling onDone.
        if (supplyOrderId < 1) return
        viewModelScope.launch {
            _state.update { it.copy(saving = true) }
            runCatching { repository.finish(supplyOrderId) }
                .onSuccess { detail ->
                    _state.update {
                        // Box title and rows are not recomputed here; the next sync emission
                        // rebuilds the rows from the new assembly.
                        it.copy(
                            saving = false,
                            stats = detail.stats,
                            assembly = detail.assembly,
                            statusMessage = detail.stats?.progressLabel
                                ?: ResStr.s(R.string.ozon_assembly_complete),
                        )
                    }
                    onDone()
                }
                .onFailure { error ->
                    _state.update {
                        it.copy(
                            saving = false,
                            statusMessage = error.message ?: ResStr.s(R.string.ozon_failed_finish),
                        )
                    }
                }
        }
    }

    /** Сканируем этикетку короба и отправляем её как скан без маркировки. */
    private suspend fun confirmBoxLabelInternal(code: String) {
        // Uses the same scan call as items. On success it clears the drafts and selection, bumps
        // the barcode nonce and shows the label-accepted prompt to scan items.
        if (supplyOrderId < 1) return
        _state.update { it.copy(saving = true, statusMessage = "") }
        runCatching {
            repository.scan(supplyOrderId, code, null)
        }.onSuccess { detail ->
            repository.refreshSyncSnapshot(supplyOrderId)
            _state.update { state ->
                val assembly = detail.assembly
                val sync = repository.syncState().value[supplyOrderId]
                state.copy(
                    saving = false,
                    draftBarcode = "",
                    draftMarking = "",
                    barcodeFocusNonce = state.barcodeFocusNonce + 1,
                    stats = detail.stats,
                    assembly = assembly,
                    boxTitle = boxTitleFrom(assembly),
                    plannedCargoes = assembly?.plannedCargoes == true,
                    currentBoxItems = buildCurrentBoxItems(assembly),
                    selectedItemKey = "",
                    pendingSyncCount = sync?.pendingCount ?: state.pendingSyncCount,
                    syncStatusLine = sync?.statusLabel.orEmpty(),
                    statusMessage = ResStr.s(R.string.ozon_label_accepted_scan_items),
                )
            }
        }.onFailure { error ->
            _state.update {
                // When the exception has no message, the label-not-recognized text is used.
                it.copy(
                    saving = false,
                    statusMessage = error.message ?: ResStr.s(R.string.ozon_label_not_recognized_short),
                )
            }
        }
    }

    private fun confirmBoxLabel(code: String) {
        viewModelScope.launch {
            confirmBoxLabelInternal(code)
        }
    }

    private fun boxLabelPrompt(assembly: DorsarixOzonAssemblyDto?): String {
        // Only planned assemblies need a label. Callers treat an empty result as "no prompt" and
        // fall back with ifBlank.
        if (assembly == null || !assembly.plannedCargoes) return ""
        return if (OzonLocalAssemblyEngine.isCurrentBoxLabelConfirmed(assembly)) {
            ""
        } else {
            ResStr.s(R.string.ozon_scan_label, boxTitleFrom(assembly))
        }
    }

    private fun applyBarcode(barcode: String) {
        // The barcode is stored even when it matches no bundle item; the not-in-supply message
        // then explains why packing will fail.
        val matched = OzonScanValidator.matchBundleItem(barcode, _state.value.bundleItems)
        _state.update {
            it.copy(
                draftBarcode = barcode,
                statusMessage = if (matched == null) {
                    ResStr.s(R.string.ozon_item_not_in_supply)
                } else {
                    ""
                },
            )
        }
    }

    private fun requiresMarkingFor(barcode: String): Boolean {
        val matched = OzonScanValidator.matchBundleItem(barcode, _state.value.bundleItems)
        // A barcode with no matching item counts as not needing marking.
        return matched?.requiresMarking == true
    }

    private fun promptMarkingScan() {
        // Bumping the marking nonce marks a new focus request, even when the prompt text is
        // unchanged.
        _state.update {
            it.copy(
                statusMessage = ResStr.s(R.string.ozon_scan_datamatrix),
                markingFocusNonce = it.markingFocusNonce + 1,
            )
        }
    }

    private fun boxTitleFrom(assembly: DorsarixOzonAssemblyDto?): String {
        if (assembly == null) return OzonBoxDisplay.listTitle(1)
        // currentBox is 1-based and clamped to at least 1. For example, currentBox 0 reads
        // boxes[0]. A currentBox of 5 with three boxes finds no box and falls back to the numbered
        // title 5.
        val index = assembly.currentBox.coerceAtLeast(1)
        val box = assembly.boxes?.getOrNull(index - 1)
        if (box != null) return OzonBoxDisplay.listTitle(box, index)
        return OzonBoxDisplay.listTitle(index)
    }

    private fun buildCurrentBoxItems(assembly: DorsarixOzonAssemblyDto?): List<OzonBoxItemRow> {
        // This uses the same 1-based clamp as boxTitleFrom. A missing assembly or out-of-range box
        // gives an empty list.
        val currentIdx = (assembly?.currentBox ?: 1).coerceAtLeast(1)
        val box = assembly?.boxes?.getOrNull(currentIdx - 1) ?: return emptyList()
        return box.items.orEmpty().mapNotNull { it.toRow() }
    }

    private fun DorsarixOzonBoxItemDto.toRow(): OzonBoxItemRow? {
        // Items without a usable key are dropped, since selection and removal depend on it.
        val key = itemKey?.trim().orEmpty()
        if (key.isEmpty()) return null
        // A negative quantity is clamped to 0, so both zero and negative quantities drop the row.
        val qty = quantity.coerceAtLeast(0)
        if (qty < 1) return null
        // The title falls back through name, offer id, barcode and then a generic product label.
        val label = name?.takeIf { it.isNotBlank() }
            ?: offerId?.takeIf { it.isNotBlank() }
            ?: barcode?.takeIf { it.isNotBlank() }
            ?: ResStr.s(R.string.ozon_product)
        val qtyLabel = when {
            // When markings exist, both counts are shown. For example, quantity 3 with 2 markings
            // formats with 3 and 2.
            markings?.isNotEmpty() == true ->
                ResStr.s(R.string.ozon_item_qty_marking, qty, markings.size)
            else ->
                ResStr.s(R.string.ozon_qty_pcs, qty)
        }
        return OzonBoxItemRow(
            itemKey = key,
            title = label,
            subtitle = qtyLabel,
            quantity = qty,
        )
    }

    /**
     * These are the two kinds of queued work that the worker loop consumes in order.
     */
    private sealed class ScanWork {
        data class Hardware(val code: String, val format: DorsarixCodeFormat?) : ScanWork()
        data class Pack(val autoTriggered: Boolean) : ScanWork()
    }

    private class ObserveSyncCollector(
        private val viewModel: OzonCargoScanViewModel,
    ) : FlowCollector<Map<Long, OzonSyncUiState>> {
        override suspend fun emit(value: Map<Long, OzonSyncUiState>) {
            val state = value[viewModel.supplyOrderId] ?: return
            viewModel._state.update {
                it.copy(
                    pendingSyncCount = state.pendingCount,
                    syncStatusLine = state.statusLabel,
                )
            }
        }
    }
}
