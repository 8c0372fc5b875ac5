/*
 * Drives the assembly screen for a single WB order: it loads the order, shows its assembly and
 * marking status, and takes a marking code that is checked locally and then attached to the order
 * through the repository. loadOrder refreshes the order from the server, falls back to the cached
 * copy, fills in size and marking data, and then replaces the whole UI state. sendMarking needs an
 * order already in state; it parses and length-checks the code, saves it, calls attachSgtin and
 * then re-reads the order. Both paths write to one shared log buffer, and most of their exits
 * upload that buffer with flushLog.
 */
package com.dorsarix.app.marketplace.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.wb.WbOrderDisplay
import com.dorsarix.app.marketplace.wb.data.WbOrderRepository
import com.dorsarix.app.marketplace.wb.data.WbResult
import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity
import com.dorsarix.app.marketplace.wb.domain.ChestnyZnakMarkingParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class WbAssemblyViewModel @Inject constructor(
    private val orderRepository: WbOrderRepository,
) : ViewModel() {

    /**
     * Before any order is loaded, the state holds only the generic title and the load-order
     * prompt.
     */
    private val _state = MutableStateFlow(
        WbAssemblyUiState(
            title = ResStr.s(R.string.wb_assembly_title),
            message = ResStr.s(R.string.wb_load_order_prompt),
        )
    )
    val state: StateFlow<WbAssemblyUiState> = _state.asStateFlow()

    /**
     * Holds timestamped lines shared by loadOrder and sendMarking. Only loadOrder clears it, so
     * lines from sending are appended to the loaded order's log, and each upload carries the whole
     * buffer.
     */
    private val logLines = mutableListOf<String>()

    fun clearToast() {
        // Skips the copy when no toast is pending, so the UI can call this after every toast
        // without issuing an extra state update.
        if (_state.value.toastMessage != null) {
            _state.value = _state.value.copy(toastMessage = null)
        }
    }

    /**
     * onLoaded runs after the final state is set, on both the not-found path and the success path.
     */
    fun loadOrder(orderId: Long, onLoaded: (() -> Unit)? = null) {
        viewModelScope.launch {
            logLines.clear()
            appendLog(ResStr.s(R.string.wb_log_loading_order, orderId))
            _state.value = _state.value.copy(
                isLoading = true,
                title = ResStr.s(R.string.wb_order_title, orderId),
            )
            // A fresh status from the server is preferred. If the refresh returns null, the cached
            // order is used instead.
            val refreshed = orderRepository.refreshOrderStatus(orderId)
            val order = refreshed ?: orderRepository.getOrder(orderId)
            if (order == null) {
                appendLog(ResStr.s(R.string.wb_log_order_not_in_cache))
                // Clearing order here makes a later sendMarking stop at its null-order check.
                _state.value = _state.value.copy(
                    isLoading = false,
                    order = null,
                    markingInput = "",
                    title = ResStr.s(R.string.wb_assembly_title),
                    message = ResStr.s(R.string.wb_order_not_found_id, orderId),
                    markingStatus = "",
                    toastMessage = ResStr.s(R.string.wb_order_not_found),
                )
                flushLog(orderId)
                onLoaded?.invoke()
                return@launch
            }
            val enriched = orderRepository.enrichProductSizeIfNeeded(order)
            // The marking refreshed from WB wins. If that returns null, the size-enriched order is
            // kept.
            val sized = orderRepository.refreshOrderMarkingFromWb(orderId) ?: enriched
            val markingInfo = orderRepository.getOrderMarkingInfo(orderId)
            val savedCode = markingInfo?.displayMarking.orEmpty()
            val localKiz = markingInfo?.localMarkingRaw
            // A locally saved code takes priority over the remote SGTIN. Only the code length goes
            // into the log, never the code itself.
            when {
                !localKiz.isNullOrBlank() ->
                    appendLog(ResStr.s(R.string.wb_log_kiz_saved_local, localKiz.length))
                !markingInfo?.remoteSgtin.isNullOrBlank() ->
                    appendLog(ResStr.s(R.string.wb_log_kiz_from_wb, markingInfo?.remoteSgtin.orEmpty().length))
                else ->
                    appendLog(ResStr.s(R.string.wb_log_kiz_not_set))
            }
            markingInfo?.let { info ->
                appendLog(ResStr.s(R.string.wb_log_wb_status, info.supplierStatus, info.wbValidationMessage))
                if (info.metaDetailsSummary.isNotBlank()) {
                    appendLog(ResStr.s(R.string.wb_log_meta_details, info.metaDetailsSummary))
                }
            }
            appendLog(ResStr.s(R.string.wb_log_assembly, WbOrderDisplay.assemblyAndMarkingLine(sized)))
            val statusLine = buildOrderStatusMessage(sized)
            val markingStatusLine = buildMarkingStatusLine(
                order = sized,
                wbFilled = markingInfo?.wbSgtinFilled == true,
            )
            // Builds a new state instead of copying the old one. Fields left out here, such as
            // toastMessage, take their constructor defaults rather than keeping earlier values.
            _state.value = WbAssemblyUiState(
                isLoading = false,
                order = sized,
                markingInput = savedCode,
                title = ResStr.s(R.string.wb_order_title, sized.id),
                message = statusLine,
                markingStatus = markingStatusLine,
                logText = logLines.joinToString("\n"),
            )
            flushLog(orderId)
            onLoaded?.invoke()
        }
    }

    fun setMarkingInput(value: String) {
        _state.value = _state.value.copy(markingInput = value)
    }

    fun clearMarkingInput() {
        _state.value = _state.value.copy(markingInput = "")
    }

    /**
     * All checks before the launch run synchronously, so invalid input is rejected without any
     * network call.
     */
    fun sendMarking(rawCode: String) {
        val order = _state.value.order
        if (order == null) {
            // No log upload happens here, because there is no order id to attach the log to.
            appendLog(ResStr.s(R.string.wb_log_send_cancelled))
            _state.value = _state.value.copy(
                message = ResStr.s(R.string.wb_tap_load_order),
                logText = logLines.joinToString("\n"),
                toastMessage = ResStr.s(R.string.wb_load_order_first),
            )
            return
        }
        // Only an empty string stops here. A whitespace-only code still goes to the parser.
        if (rawCode.isEmpty()) {
            _state.value = _state.value.copy(
                message = ResStr.s(R.string.wb_kiz_field_empty),
                toastMessage = ResStr.s(R.string.wb_enter_marking_code),
            )
            return
        }
        // Парсим локально, чтобы ошибки разбора и длины кода отловить до обращения к серверу.
        val parsed = ChestnyZnakMarkingParser.parse(rawCode)
        // Only the first payload variant is used. The result is null when parsing fails or the
        // parser gives no variants, and both cases lead to the parse-error branch.
        val payloadCode = parsed?.wbPayloadVariants?.firstOrNull()?.code
        // A non-null result is the length error message, which is shown both as the message and as
        // the toast.
        val localLengthError = payloadCode?.let { ChestnyZnakMarkingParser.validateWbLength(it) }
        if (payloadCode == null) {
            appendLog(ResStr.s(R.string.wb_log_parse_error))
            _state.value = _state.value.copy(
                markingInput = rawCode,
                message = ResStr.s(R.string.wb_check_datamatrix),
                logText = logLines.joinToString("\n"),
                toastMessage = ResStr.s(R.string.wb_invalid_marking_code),
            )
            flushLog(order.id)
            return
        }
        if (localLengthError != null) {
            // Код с неверной длиной на WB не отправляем.
            appendLog(ResStr.s(R.string.wb_log_length_error, localLengthError))
            _state.value = _state.value.copy(
                markingInput = rawCode,
                message = localLengthError,
                logText = logLines.joinToString("\n"),
                toastMessage = localLengthError,
            )
            flushLog(order.id)
            return
        }
        viewModelScope.launch {
            appendLog(ResStr.s(R.string.wb_log_send_header))
            val srcLen = rawCode.length
            appendLog(
                ResStr.s(R.string.wb_log_code_length_gtin, srcLen, parsed?.parsedFields?.gtin ?: "?")
            )
            // Сохраняем введённый код до отправки на WB.
            orderRepository.saveScannedMarking(order.id, rawCode)

            _state.value = _state.value.copy(
                isLoading = true,
                markingInput = rawCode,
                markingStatus = ResStr.s(R.string.wb_sending_kiz),
                message = if (order.supplierStatus == "new")
                    ResStr.s(R.string.wb_adding_supply_and_kiz)
                else
                    ResStr.s(R.string.wb_sending_kiz_to_wb),
                logText = logLines.joinToString("\n"),
            )
            when (val result = orderRepository.attachSgtin(order.id, rawCode)) {
                is WbResult.Success -> {
                    val payload = result.data
                    appendLog(ResStr.s(R.string.wb_log_put_sent))
                    appendLog(
                        if (payload.wbAccepted) ResStr.s(R.string.wb_log_wb_accepted, payload.validationMessage)
                        else ResStr.s(R.string.wb_log_wb_response, payload.validationMessage)
                    )
                    // Перечитываем статус заказа после передачи КИЗ
                    val refreshedOrder = orderRepository.refreshOrderStatus(order.id)
                        ?: orderRepository.getOrder(order.id)
                    val markingInfo = orderRepository.getOrderMarkingInfo(order.id)
                    appendLog(ResStr.s(R.string.wb_log_order_status, refreshedOrder?.supplierStatus ?: "?"))
                    appendLog(ResStr.s(R.string.wb_log_result, WbOrderDisplay.assemblyAndMarkingLine(refreshedOrder ?: order)))
                    // The stored display form of the code replaces what was typed. If there is no
                    // marking info, the typed code is shown.
                    val displayCode = markingInfo?.displayMarking ?: rawCode
                    _state.value = _state.value.copy(
                        isLoading = false,
                        order = refreshedOrder,
                        markingInput = displayCode,
                        markingStatus = buildMarkingStatusLine(
                            order = refreshedOrder ?: order,
                            wbFilled = markingInfo?.wbSgtinFilled == true,
                        ),
                        message = payload.message,
                        logText = logLines.joinToString("\n"),
                        toastMessage = if (payload.wbAccepted) {
                            ResStr.s(R.string.wb_kiz_accepted_wb)
                        } else ResStr.s(R.string.wb_kiz_sent_check_log),
                    )
                    flushLog(order.id)
                }
                is WbResult.Error -> {
                    appendLog(ResStr.s(R.string.wb_log_send_error, result.message))
                    // On failure only the cached order is read. The status line is built without
                    // wbFilled, so it depends on the entity fields alone.
                    val saved = orderRepository.getOrder(order.id)
                    _state.value = _state.value.copy(
                        isLoading = false,
                        order = saved,
                        markingStatus = saved?.let { buildMarkingStatusLine(it) } ?: "",
                        message = result.message,
                        logText = logLines.joinToString("\n"),
                        toastMessage = result.message,
                    )
                    flushLog(order.id)
                }
            }
        }
    }

    /**
     * Does nothing when the buffer is empty. Otherwise it uploads every buffered line, joined by
     * newlines and ending with a trailing newline.
     */
    private fun flushLog(orderId: Long) {
        if (logLines.isEmpty()) return
        orderRepository.uploadAssemblyLog(
            orderId = orderId,
            text = logLines.joinToString("\n", postfix = "\n"),
        )
    }

    private fun appendLog(line: String) {
        // Times use the device's local clock and default locale. A new formatter is created on
        // each call.
        val time = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
        logLines.add("$time  $line")
        // Keeps at most 80 lines: adding the 81st line drops the oldest one.
        if (logLines.size > 80) logLines.removeAt(0)
    }

    /**
     * Joins the assembly line and a status hint. For example, wbLine "A" with status "new" gives
     * "A", a newline, then the new-status hint. A blank wbLine gives the hint alone, and an
     * unknown status gives wbLine alone.
     */
    private fun buildOrderStatusMessage(order: WbOrderEntity): String {
        val wbLine = WbOrderDisplay.assemblyAndMarkingLine(order)
        val hint = when (order.supplierStatus) {
            "complete" -> ResStr.s(R.string.wb_status_complete_hint)
            "new" -> ResStr.s(R.string.wb_status_new_hint)
            "confirm" -> ResStr.s(R.string.wb_status_confirm_hint)
            else -> ""
        }
        return buildString {
            if (wbLine.isNotBlank()) append(wbLine)
            if (hint.isNotBlank()) {
                if (isNotEmpty()) append("\n")
                append(hint)
            }
        }.ifBlank { hint }
    }

    /**
     * An explicit markingMetaStatus always wins. Only for other values do the attached flag,
     * wbFilled or a scanned code decide. For example, an unknown status with sgtinAttached false
     * but wbFilled true still gives the in-WB line. wbFilled defaults to false for callers that
     * have no marking info.
     */
    private fun buildMarkingStatusLine(
        order: WbOrderEntity,
        wbFilled: Boolean = false,
    ): String {
        return when (order.markingMetaStatus) {
            "validated" -> ResStr.s(R.string.wb_kiz_validated_wb)
            "sent" -> ResStr.s(R.string.wb_kiz_sent_to_wb)
            "scanned" -> ResStr.s(R.string.wb_kiz_scanned_pending_send)
            "validation_error" ->
                ResStr.s(R.string.wb_validation_error, order.markingValidationDetail)
            else -> when {
                order.sgtinAttached || wbFilled -> ResStr.s(R.string.wb_kiz_in_wb)
                // A scanned code that is stored but not attached shows as entered and not sent.
                // With no marking at all, the line is empty.
                order.scannedMarkingRaw.isNotBlank() -> ResStr.s(R.string.wb_kiz_entered_not_sent)
                else -> ""
            }
        }
    }
}
