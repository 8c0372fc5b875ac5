/*
 * Runs a batch assembly screen for orders. First a batch is loaded and shown as progress. A
 * sticker scan then picks one order, a marking code scan is checked by WbMarkingAssemblyValidator,
 * and closing sends that code through attachSgtin before the batch is reloaded. All screen data
 * lives in one MutableStateFlow of WbBatchAssemblyUiState, which each method either replaces whole
 * or copies with changed fields. The phase moves WAIT_STICKER → WAIT_MARKING → READY_TO_CLOSE and
 * returns to WAIT_STICKER after a successful close. startSession should run first, because it
 * stores the supply id that closeCurrentOrder uses to reload the same batch.
 */
package com.dorsarix.app.marketplace.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.Screen
import com.dorsarix.app.marketplace.wb.WbOrderDisplay
import com.dorsarix.app.marketplace.wb.data.WbOrderRepository
import com.dorsarix.app.marketplace.wb.data.WbResult
import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity
import com.dorsarix.app.marketplace.wb.domain.WbMarkingAssemblyValidator
import com.dorsarix.app.dorsarix.data.DeviceEventReporter
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class WbBatchAssemblyViewModel @Inject constructor(
    private val orderRepository: WbOrderRepository,
    private val deviceEventReporter: DeviceEventReporter
) : ViewModel() {

    /**
     * Until startSession finishes loading, only the header is set and every other field keeps its
     * default.
     */
    private val _state = MutableStateFlow(
        WbBatchAssemblyUiState(
            headerLine = ResStr.s(R.string.wb_scan_sticker)
        )
    )
    val state: StateFlow<WbBatchAssemblyUiState> = _state.asStateFlow()

    /**
     * Empty means the whole assembly batch, since loadBatch treats a blank id that way.
     */
    private var sessionSupplyId: String = ""

    /**
     * With the defaults, a blank supply and order id 0, the whole batch is loaded and no order is
     * opened.
     */
    fun startSession(supplyId: String = "", preselectOrderId: Long = 0L) {
        sessionSupplyId = supplyId
        viewModelScope.launch {
            // The remote refresh is awaited before loadBatch, so the batch and its counts are read
            // after it completes.
            orderRepository.refreshRemoteAssemblyState()
            val batch = loadBatch(supplyId)
            applyBatchState(batch)
            // Only positive ids are opened. This runs after applyBatchState, so the opened order's
            // fields are copied onto the freshly built batch state.
            if (preselectOrderId > 0L) {
                openOrderForAssembly(preselectOrderId, batch)
            }
        }
    }

    /** The batch of [supplyId], or the whole assembly batch when it is blank, with stickers. */
    private suspend fun loadBatch(supplyId: String): List<WbOrderEntity> =
        if (supplyId.isBlank()) {
            orderRepository.getBatchAssemblyOrders()
        } else {
            orderRepository.getBatchAssemblyOrdersForSupply(supplyId)
        }.let { orderRepository.ensureStickersForOrders(it) }

    private suspend fun openOrderForAssembly(
        orderId: Long,
        batch: List<WbOrderEntity>
    ) {
        // The first non-null source wins: the batch in memory, then getOrder, then
        // ensureOrderInCache.
        val order = batch.firstOrNull { it.id == orderId }
            ?: orderRepository.getOrder(orderId)
            ?: orderRepository.ensureOrderInCache(orderId)
        if (order == null) {
            _state.value = _state.value.copy(
                errorMessage = ResStr.s(R.string.wb_order_not_found),
                vibrateError = true
            )
            return
        }
        // An order found by id that is outside the assembly batch is refused, the same rule
        // onStickerScanned applies.
        if (!WbOrderDisplay.isInAssemblyBatch(order)) {
            _state.value = _state.value.copy(
                errorMessage = ResStr.s(R.string.wb_no_sticker_scan_manually),
                vibrateError = true
            )
            return
        }
        val prepared = orderRepository.enrichProductSizeIfNeeded(order)
        // applyStickerOrder refreshes the marking and enriches the size again, so this order is
        // passed through both steps twice.
        val fresh = orderRepository.refreshOrderMarkingFromWb(prepared.id) ?: prepared
        applyStickerOrder(
            scannedBarcode = fresh.stickerBarcode.ifBlank { fresh.stickerNumber },
            order = fresh
        )
    }

    private fun applyBatchState(batch: List<WbOrderEntity>) {
        // An empty batch replaces the whole state, which drops any current order and inputs and
        // sets isBatchEmpty.
        if (batch.isEmpty()) {
            _state.value = WbBatchAssemblyUiState(
                assembledCount = 0,
                totalCount = 0,
                headerLine = ResStr.s(R.string.wb_no_orders_with_sticker),
                isBatchEmpty = true
            )
            return
        }
        // With 2 of 5 done the header shows the progress text; with 5 of 5, or done above total,
        // it shows the all-assembled text.
        val (done, total) = WbOrderDisplay.batchProgress(batch)
        // The state is built new rather than copied, so phase, current order, inputs and errors go
        // back to their defaults.
        _state.value = WbBatchAssemblyUiState(
            batch = batch,
            assembledCount = done,
            totalCount = total,
            headerLine = if (done >= total) ResStr.s(R.string.wb_all_assembled_open_any, done, total)
            else ResStr.s(R.string.wb_scan_sticker_progress, done, total),
            shouldFocusSticker = true,
            isBatchEmpty = false
        )
    }

    /**
     * The UI calls this to clear one-shot error signals after showing them; each flag is reset
     * only when it is set.
     */
    fun clearErrorPulse() {
        if (_state.value.vibrateError) {
            _state.value = _state.value.copy(vibrateError = false)
        }
        if (_state.value.errorMessage != null) {
            _state.value = _state.value.copy(errorMessage = null)
        }
    }

    fun onStickerScanned(raw: String) {
        // Empty or whitespace-only scans are ignored with no state change.
        val scan = raw.trim()
        if (scan.isEmpty()) return

        viewModelScope.launch {
            val pickingOrders = orderRepository.getPickingOrders()
            // The picking orders are searched as loaded first. Stickers are ensured and the search
            // repeated only on a miss, so sticker loading happens only when the first lookup
            // fails.
            var order = orderRepository.findOrderByStickerScan(pickingOrders, scan)
            if (order == null) {
                val ensured = orderRepository.ensureStickersForOrders(pickingOrders)
                order = orderRepository.findOrderByStickerScan(ensured, scan)
            }
            // Заказы вне сборочного пакета не принимаются
            if (order != null && !WbOrderDisplay.isInAssemblyBatch(order)) {
                order = null
            }

            // On failure the scanned text stays in the sticker field, marked ERROR, and the phase
            // returns to WAIT_STICKER with no current order.
            if (order == null) {
                _state.value = _state.value.copy(
                    phase = WbBatchPhase.WAIT_STICKER,
                    currentOrder = null,
                    stickerScanInput = scan,
                    fieldState = WbFieldState.ERROR,
                    markingStatusText = "",
                    markingValid = false,
                    headerLine = ResStr.s(R.string.wb_order_not_found_x),
                    productLine = ResStr.s(R.string.wb_sync_or_enter_parta),
                    errorMessage = ResStr.s(R.string.wb_order_not_found_by_barcode),
                    vibrateError = true,
                    shouldFocusSticker = true
                )
                return@launch
            }

            // The scan is reported before the order is applied, so it is logged even if applying
            // fails later.
            deviceEventReporter.report(
                message = "WB: скан стикера заказа #${order.id}",
                screen = com.dorsarix.app.Screen.WB_BATCH_ASSEMBLY,
                module = "wb_scan",
                level = "info",
                meta = mapOf("order_id" to order.id.toString())
            )

            // The trimmed scan, not the stored barcode, becomes the displayed sticker input.
            applyStickerOrder(scan, order)
        }
    }

    private suspend fun applyStickerOrder(
        scannedBarcode: String,
        order: WbOrderEntity
    ) {
        // When the marking refresh returns null, the order as passed in is used.
        val withMarking = orderRepository.refreshOrderMarkingFromWb(order.id) ?: order
        val enriched = orderRepository.enrichProductSizeIfNeeded(withMarking)
        // A marking saved earlier is prefilled, but markingValid stays false until
        // onMarkingScanned or closeCurrentOrder validates it.
        val prefill = enriched.scannedMarkingRaw

        // copy keeps the batch and counts; only the order-specific fields and focus flags change.
        _state.value = _state.value.copy(
            phase = WbBatchPhase.WAIT_MARKING,
            currentOrder = enriched,
            stickerScanInput = scannedBarcode,
            markingInput = prefill,
            fieldState = WbFieldState.OK,
            markingStatusText = "",
            markingValid = false,
            headerLine = WbOrderDisplay.batchHeaderLine(enriched),
            productLine = WbOrderDisplay.batchProductLine(enriched),
            errorMessage = null,
            vibrateError = false,
            focusMarking = true,
            shouldFocusSticker = false
        )
    }

    // WB: скан КИЗ — поле НЕ очищается до отправки
    fun onMarkingScanned(raw: String) {
        // A marking scan is accepted only after a sticker scan has selected an order.
        val current = _state.value.currentOrder
        if (current == null) {
            _state.value = _state.value.copy(
                errorMessage = ResStr.s(R.string.wb_scan_sticker_first),
                vibrateError = true
            )
            return
        }

        // On Ok, markingInput becomes the validator's rawForSend, which closeCurrentOrder later
        // re-validates and sends. On Err, the raw text is kept as entered and the phase stays
        // WAIT_MARKING.
        when (val result = WbMarkingAssemblyValidator.validate(raw)) {
            is WbMarkingAssemblyValidator.Result.Ok -> {
                // order_id is put into meta only when an id is present; otherwise the map is
                // empty.
                val orderId = _state.value.currentOrder?.id
                deviceEventReporter.report(
                    message = "WB: скан КИЗ${orderId?.let { " заказа #$it" } ?: ""}",
                    screen = com.dorsarix.app.Screen.WB_BATCH_ASSEMBLY,
                    module = "wb_scan",
                    level = "info",
                    meta = buildMap {
                        orderId?.let { put("order_id", it.toString()) }
                    }
                )
                _state.value = _state.value.copy(
                    phase = WbBatchPhase.READY_TO_CLOSE,
                    markingInput = result.rawForSend,
                    markingStatusText = result.message,
                    markingValid = true,
                    errorMessage = null,
                    vibrateError = false
                )
            }
            is WbMarkingAssemblyValidator.Result.Err -> {
                deviceEventReporter.report(
                    message = "WB: неверный КИЗ — ${result.message}",
                    screen = com.dorsarix.app.Screen.WB_BATCH_ASSEMBLY,
                    module = "wb_sgtin",
                    level = "warning"
                )
                _state.value = _state.value.copy(
                    phase = WbBatchPhase.WAIT_MARKING,
                    markingInput = raw,
                    markingStatusText = "✗ ${result.message}",
                    markingValid = false,
                    errorMessage = result.message,
                    vibrateError = true
                )
            }
        }
    }

    /**
     * Returns true once the send is launched, not when it succeeds; the outcome arrives later
     * through state.
     */
    fun closeCurrentOrder(): Boolean {
        val order = _state.value.currentOrder
        if (order == null) {
            _state.value = _state.value.copy(
                errorMessage = ResStr.s(R.string.wb_no_active_order),
                vibrateError = true
            )
            return false
        }
        val rawMarking = _state.value.markingInput

        // markingInput is validated again because it may have been prefilled or edited without
        // passing through onMarkingScanned.
        when (val check = WbMarkingAssemblyValidator.validate(rawMarking)) {
            is WbMarkingAssemblyValidator.Result.Err -> {
                // введённый КИЗ не трогаем — пользователь переснимает КИЗ
                _state.value = _state.value.copy(
                    markingStatusText = "✗ ${check.message}",
                    markingValid = false,
                    errorMessage = check.message,
                    vibrateError = true
                )
                return false
            }
            is WbMarkingAssemblyValidator.Result.Ok -> Unit
        }
        // The busy check comes after validation, so a call during a send in flight returns false
        // without setting an error.
        if (_state.value.isBusy) return false

        // If the order already has an attached code with status sent or validated, it is refused
        // before any network call.
        if (order.sgtinAttached &&
            (order.markingMetaStatus in setOf("sent", "validated"))
        ) {
            val msg = ResStr.s(R.string.wb_kiz_already_sent_for_order, order.id)
            _state.value = _state.value.copy(
                markingStatusText = "✗ $msg",
                markingValid = false,
                errorMessage = msg,
                vibrateError = true
            )
            return false
        }

        viewModelScope.launch {
            _state.value = _state.value.copy(
                headerLine = ResStr.s(R.string.wb_sending_kiz),
                isBusy = true
            )
            // saveScannedMarking runs before attachSgtin whatever the attach result turns out to
            // be.
            orderRepository.saveScannedMarking(order.id, rawMarking)
            when (val result = orderRepository.attachSgtin(order.id, rawMarking)) {
                is WbResult.Error -> {
                    deviceEventReporter.report(
                        message = "КИЗ заказа #${order.id}: ${result.message}",
                        screen = com.dorsarix.app.Screen.WB_BATCH_ASSEMBLY,
                        module = "wb_sgtin",
                        level = "error",
                        httpStatus = result.httpCode,
                        meta = mapOf("order_id" to order.id.toString())
                    )
                    // On error the current order and marking input stay in place, so the user can
                    // retry closing; the header goes back to the order's line.
                    _state.value = _state.value.copy(
                        headerLine = WbOrderDisplay.batchHeaderLine(order),
                        markingStatusText = "✗ ${result.message}",
                        markingValid = false,
                        isBusy = false,
                        errorMessage = result.message,
                        vibrateError = true
                    )
                    return@launch
                }
                is WbResult.Success -> {
                    // On success the order is marked locally, the remote state is refreshed, and
                    // the batch for sessionSupplyId is reloaded to recount progress.
                    orderRepository.markOrderLocallyAssembled(order.id)
                    orderRepository.refreshRemoteAssemblyState()
                    val batch = loadBatch(sessionSupplyId)
                    val (done, total) = WbOrderDisplay.batchProgress(batch)
                    // Unlike applyBatchState, this branch does not test for an empty batch:
                    // isBatchEmpty is false and the header always shows the next-sticker text,
                    // e.g. 4 of 10.
                    _state.value = WbBatchAssemblyUiState(
                        phase = WbBatchPhase.WAIT_STICKER,
                        batch = batch,
                        currentOrder = null,
                        stickerScanInput = "",
                        markingInput = "",
                        fieldState = WbFieldState.NEUTRAL,
                        markingStatusText = "",
                        markingValid = false,
                        assembledCount = done,
                        totalCount = total,
                        headerLine = ResStr.s(R.string.wb_scan_next_sticker, done, total),
                        isBusy = false,
                        shouldFocusSticker = true,
                        isBatchEmpty = false
                    )
                }
            }
        }
        return true
    }

    /**
     * Drops the current order and both inputs but keeps the batch, counts and any error message.
     */
    fun clearSticker() {
        _state.value = _state.value.copy(
            phase = WbBatchPhase.WAIT_STICKER,
            currentOrder = null,
            stickerScanInput = "",
            markingInput = "",
            fieldState = WbFieldState.NEUTRAL,
            markingStatusText = "",
            markingValid = false,
            headerLine = ResStr.s(R.string.wb_scan_sticker),
            productLine = "",
            shouldFocusSticker = true
        )
    }

    fun clearMarking() {
        // The current order is kept. The phase falls back to WAIT_MARKING when an order is
        // selected, else WAIT_STICKER, leaving READY_TO_CLOSE because the marking becomes invalid.
        val phase = if (_state.value.currentOrder != null) WbBatchPhase.WAIT_MARKING else WbBatchPhase.WAIT_STICKER
        _state.value = _state.value.copy(
            phase = phase,
            markingInput = "",
            markingStatusText = "",
            markingValid = false
        )
    }
}
