/*
 * Runs a scan-driven assembly screen for Ozon FBS postings. A session opens a posting, either the
 * one passed in or the next awaiting assembly. The user then scans a marking code, which is
 * validated and attached to that posting through the repository. Closing or printing saves the
 * marking, ships the posting if needed and moves on. All screen data sits in one UI state object
 * that is replaced by copy in a StateFlow, while navigation and toast messages go out once through
 * a shared flow. The singleOrderMode flag set by startSession decides whether finishing a posting
 * returns to the hub or opens the next one.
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
import com.dorsarix.app.marketplace.ui.WbFieldState
import com.dorsarix.app.marketplace.wb.domain.WbMarkingAssemblyValidator
import com.dorsarix.app.marketplace.wb.domain.WbStickerMatcher
import com.squareup.moshi.Moshi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class OzonFbsBatchAssemblyViewModel @Inject constructor(
    private val repository: OzonFbsRepository,
    private val moshi: Moshi,
) : ViewModel() {

    private val _state = MutableStateFlow(OzonFbsBatchAssemblyUiState())
    val state: StateFlow<OzonFbsBatchAssemblyUiState> = _state.asStateFlow()

    /**
     * A buffer of one lets a single emit finish without waiting for a slow collector; because
     * there is no replay, events sent while nothing collects are lost.
     */
    private val _events = MutableSharedFlow<OzonFbsAssemblyEvent>(extraBufferCapacity = 1)
    val events: SharedFlow<OzonFbsAssemblyEvent> = _events.asSharedFlow()

    /**
     * In single mode, openPosting skips the awaiting-assembly check and completePosting always
     * navigates to the hub instead of advancing.
     */
    private var singleOrderMode = false

    fun startSession(preselectPostingNumber: String = "", singleMode: Boolean = false) {
        singleOrderMode = singleMode
        // Choice order: a non-blank preselected number wins; single mode without one goes straight
        // back to the hub; otherwise the next posting awaiting assembly opens, or the user is told
        // everything is assembled.
        viewModelScope.launch {
            // Syncing first makes the hub list and the progress pair read below reflect the server
            // before anything is opened.
            repository.syncPostings(false)
            val hub = repository.getHubPostings()
            val progress = OzonFbsPostingDisplay.hubProgress(hub)
            val pre = preselectPostingNumber.trim()
            if (pre.isNotEmpty()) {
                // hubProgress returns a pair whose first and second values are passed on as the
                // assembled and total counters.
                openPosting(pre, hub, progress.first, progress.second)
                return@launch
            }
            if (singleOrderMode) {
                _events.emit(OzonFbsAssemblyEvent.NavigateHub)
                return@launch
            }
            val next = repository.nextAwaitingAssembly()
            if (next != null) {
                openPosting(next.postingNumber, hub, progress.first, progress.second)
            } else {
                _events.emit(OzonFbsAssemblyEvent.ShowMessage(ResStr.s(R.string.ozon_fbs_all_assembled)))
                _events.emit(OzonFbsAssemblyEvent.NavigateHub)
            }
        }
    }

    private suspend fun openPosting(
        postingNumber: String,
        hub: List<OzonFbsPostingEntity>,
        assembled: Int,
        total: Int,
    ) {
        // Local copy first, server as fallback.
        var posting = repository.getPosting(postingNumber) ?: repository.refreshPosting(postingNumber, true)
        // Null here means neither the local store nor a refresh produced the posting; only the
        // error text changes, so the phase and current posting stay as they were.
        if (posting == null) {
            _state.value = _state.value.copy(
                errorText = ResStr.s(R.string.ozon_fbs_posting_not_found),
                errorPulse = true,
            )
            return
        }
        // Batch mode refuses postings that are not awaiting assembly, while single mode opens any
        // posting that exists.
        if (!singleOrderMode && !OzonFbsPostingDisplay.isAwaitingAssembly(posting)) {
            _state.value = _state.value.copy(
                errorText = ResStr.s(R.string.ozon_fbs_posting_not_ready),
                errorPulse = true,
            )
            return
        }
        // Refreshes even when a local copy was found, so the screen shows server state; if the
        // refresh returns null the earlier copy is kept.
        posting = repository.refreshPosting(posting.postingNumber, true) ?: posting
        applyPosting(posting, hub, assembled, total)
    }

    private fun applyPosting(
        posting: OzonFbsPostingEntity,
        hub: List<OzonFbsPostingEntity>,
        assembled: Int,
        total: Int,
    ) {
        // Replaces almost every field so nothing from the previous posting survives. A marking
        // already stored on the posting prefills the input and counts as ready, so close or print
        // will send it again through saveMarkingIfNeeded.
        val detail = OzonFbsPostingDisplay.firstProductDetail(moshi, posting)
        val stored = OzonFbsPostingDisplay.storedMarkingCode(moshi, posting)
        val hasKiz = stored.isNotBlank()
        _state.value = _state.value.copy(
            phase = OzonFbsBatchPhase.ASSEMBLY,
            orderError = false,
            currentPosting = posting,
            orderDigits = posting.postingNumber,
            markingInput = stored,
            orderFieldState = WbFieldState.OK,
            markingHint = if (hasKiz) ResStr.s(R.string.wb_kiz_entered_label) else "",
            markingReady = hasKiz,
            batchCurrent = assembled,
            batchTotal = total,
            statusText = posting.postingNumber,
            productName = detail.name,
            productSize = detail.size,
            productColor = detail.color,
            errorText = null,
            errorPulse = false,
            isHydrated = true,
            focusOrder = false,
            isFinished = false,
            isLabelReady = posting.canPrintLabel || OzonFbsPostingDisplay.isShipped(posting),
            hubPostings = hub,
        )
    }

    /**
     * Clears only the error fields; nothing else in the state is touched.
     */
    fun clearErrorPulse() {
        _state.value = _state.value.copy(errorText = null, errorPulse = false)
    }

    /**
     * Resets only the order field; currentPosting and the assembly phase are kept.
     */
    fun clearPosting() {
        _state.value = _state.value.copy(orderDigits = "", orderFieldState = WbFieldState.NEUTRAL)
    }

    /**
     * Clears the marking in local state only and makes no repository call.
     */
    fun clearMarking() {
        _state.value = _state.value.copy(
            markingInput = "",
            markingHint = "",
            markingReady = false,
        )
    }

    /**
     * Blank scans are ignored. A scan is first matched against the local hub list, and only on a
     * miss is it looked up by barcode through the repository.
     */
    fun onPostingScanned(raw: String) {
        val code = raw.trim()
        if (code.isEmpty()) return
        viewModelScope.launch {
            val hub = repository.getHubPostings()
            val progress = OzonFbsPostingDisplay.hubProgress(hub)
            var posting = repository.findPostingByScan(hub, code)
            if (posting == null) {
                when (val lookup = repository.lookupPostingByBarcode(code)) {
                    is OzonFbsResult.Error -> {
                        showPostingError(code, lookup.message)
                        return@launch
                    }
                    is OzonFbsResult.Success -> posting = lookup.data
                }
            }
            // Covers a successful barcode lookup that yields no posting.
            if (posting == null) {
                showPostingError(code, ResStr.s(R.string.ozon_fbs_posting_not_found))
                return@launch
            }
            openPosting(posting.postingNumber, hub, progress.first, progress.second)
        }
    }

    /**
     * Drops back to WAIT_POSTING and clears the current posting and product fields, but keeps the
     * bad scan in the order field with focus so it can be rescanned.
     */
    private fun showPostingError(scan: String, message: String) {
        _state.value = _state.value.copy(
            orderDigits = scan,
            orderFieldState = WbFieldState.ERROR,
            statusText = message,
            productName = "",
            productSize = "",
            productColor = "",
            errorText = message,
            errorPulse = true,
            focusOrder = true,
            orderError = true,
            phase = OzonFbsBatchPhase.WAIT_POSTING,
            currentPosting = null,
        )
    }

    /**
     * With no posting open, the same scanner input serves both steps: text that looks like a
     * marking code is rejected with an error, and anything else is treated as a posting scan.
     */
    fun onMarkingScanned(raw: String) {
        if (_state.value.currentPosting == null) {
            if (WbStickerMatcher.isMarkingCode(raw)) {
                _state.value = _state.value.copy(
                    errorText = ResStr.s(R.string.ozon_fbs_posting_not_selected),
                    errorPulse = true,
                )
            } else {
                onPostingScanned(raw)
            }
            return
        }

        // A valid code is shown as ready at once and attached in a separate coroutine, so the UI
        // does not wait for the server.
        when (val validated = WbMarkingAssemblyValidator.validate(raw)) {
            is WbMarkingAssemblyValidator.Result.Ok -> {
                _state.value = _state.value.copy(
                    markingInput = validated.rawForSend,
                    markingReady = true,
                    markingHint = validated.message,
                    errorPulse = false,
                    errorText = null,
                )
                viewModelScope.launch {
                    persistMarkingToCabinet(validated.rawForSend)
                }
            }

            is WbMarkingAssemblyValidator.Result.Err -> {
                // Keeps the raw text in the field so the user sees what was scanned, and clears
                // markingReady so close and print will fail validation on it again.
                _state.value = _state.value.copy(
                    markingReady = false,
                    markingInput = raw,
                    markingHint = "✗ ${validated.message}",
                    errorText = validated.message,
                    errorPulse = true,
                )
            }
        }
    }

    /**
     * Returns true only when the work was launched. It returns false with an error when no posting
     * is open, and false silently while busy. The steps are save marking, ship if not already
     * shipped, then complete; any failure clears isBusy and leaves the posting open.
     */
    fun closeCurrentOrder(): Boolean {
        val posting = _state.value.currentPosting ?: run {
            _state.value = _state.value.copy(
                errorText = ResStr.s(R.string.ozon_fbs_no_active_posting),
                errorPulse = true,
            )
            return false
        }
        if (_state.value.isBusy) return false
        viewModelScope.launch {
            _state.value = _state.value.copy(isBusy = true, statusText = ResStr.s(R.string.ozon_fbs_closing_order))
            val markingError = saveMarkingIfNeeded(posting.postingNumber)
            if (markingError != null) {
                _state.value = _state.value.copy(isBusy = false, errorText = markingError, errorPulse = true)
                return@launch
            }
            // Uses the posting captured when the call started, so the shipped check reflects that
            // moment rather than later refreshes.
            if (!OzonFbsPostingDisplay.isShipped(posting)) {
                when (val shipResult = repository.shipPosting(posting.postingNumber)) {
                    is OzonFbsResult.Error -> {
                        _state.value = _state.value.copy(isBusy = false, errorText = shipResult.message, errorPulse = true)
                        return@launch
                    }
                    is OzonFbsResult.Success -> Unit
                }
            }
            completePosting(posting.postingNumber)
        }
        return true
    }

    /**
     * Follows the same sequence as closeCurrentOrder and adds a label download before completing.
     * With no posting open it returns false without setting an error.
     */
    fun printLabel(): Boolean {
        val posting = _state.value.currentPosting ?: return false
        if (_state.value.isBusy) return false
        viewModelScope.launch {
            _state.value = _state.value.copy(isBusy = true, statusText = ResStr.s(R.string.ozon_fbs_printing_label))
            val markingError = saveMarkingIfNeeded(posting.postingNumber)
            if (markingError != null) {
                _state.value = _state.value.copy(isBusy = false, errorText = markingError, errorPulse = true)
                return@launch
            }

            if (!OzonFbsPostingDisplay.isShipped(posting)) {
                when (val shipResult = repository.shipPosting(posting.postingNumber)) {
                    is OzonFbsResult.Error -> {
                        _state.value = _state.value.copy(isBusy = false, errorText = shipResult.message, errorPulse = true)
                        return@launch
                    }
                    is OzonFbsResult.Success -> {
                        // Reloads the now-shipped posting from the local store into state; if that
                        // returns null the old copy stays.
                        repository.getPosting(posting.postingNumber)?.let { shipped ->
                            _state.value = _state.value.copy(currentPosting = shipped)
                        }
                    }
                }
            }

            // The progress callback writes each message into statusText while the download runs.
            when (
                val labelResult = repository.downloadPackageLabel(posting.postingNumber) { msg ->
                    _state.value = _state.value.copy(statusText = msg)
                }
            ) {
                is OzonFbsResult.Error -> {
                    _state.value = _state.value.copy(isBusy = false, errorText = labelResult.message, errorPulse = true)
                    return@launch
                }
                is OzonFbsResult.Success -> {
                    // The message includes the name of the saved label file taken from the success
                    // result.
                    _events.emit(
                        OzonFbsAssemblyEvent.ShowMessage(
                            ResStr.s(R.string.ozon_fbs_label_saved, labelResult.data.name),
                        ),
                    )
                }
            }
            completePosting(posting.postingNumber)
        }
        return true
    }

    /**
     * An empty marking input is not an error and returns null. A non-empty input is validated and
     * attached again even if it was already attached when scanned.
     */
    private suspend fun saveMarkingIfNeeded(postingNumber: String): String? {
        val code = _state.value.markingInput.trim()
        if (code.isEmpty()) return null
        return persistMarkingToCabinet(code)
    }

    /** Returns an error message, or null when the marking was attached. */
    private suspend fun persistMarkingToCabinet(raw: String): String? {
        // Reads the posting number from the current state rather than from a parameter, so it
        // targets whatever posting is open when it runs.
        val postingNumber = _state.value.currentPosting?.postingNumber?.trim().orEmpty()
        if (postingNumber.isEmpty()) return ResStr.s(R.string.ozon_fbs_posting_not_selected)
        // Callers pass raw input, so the code is validated again here and only rawForSend is sent.
        val validated = when (val v = WbMarkingAssemblyValidator.validate(raw)) {
            is WbMarkingAssemblyValidator.Result.Ok -> v
            is WbMarkingAssemblyValidator.Result.Err -> return v.message
        }
        val target = resolveMarkingTarget(postingNumber)
            ?: return ResStr.s(R.string.ozon_fbs_marking_target_missing)
        when (
            val attach = repository.attachMarking(
                postingNumber,
                target.sku,
                target.unitIndex,
                validated.rawForSend,
            )
        ) {
            is OzonFbsResult.Error -> return attach.message
            is OzonFbsResult.Success -> {
                // A refresh after attaching puts the updated posting into state; if the refresh
                // returns null the attach still counts as success.
                repository.refreshPosting(postingNumber, true)?.let { refreshed ->
                    _state.value = _state.value.copy(currentPosting = refreshed)
                }
            }
        }
        return null
    }

    /**
     * Prefers a fresh server copy and falls back to the posting in state, returning null only when
     * both are absent. defaultMarkingTarget then supplies the sku and unit index for the attach.
     */
    private suspend fun resolveMarkingTarget(postingNumber: String): OzonFbsPostingDisplay.MarkingTarget? {
        val posting = repository.refreshPosting(postingNumber, true)
            ?: _state.value.currentPosting
            ?: return null
        return OzonFbsPostingDisplay.defaultMarkingTarget(moshi, posting)
    }

    /**
     * Resyncs and recomputes progress after the finished posting, and clears isBusy before any
     * navigation or the next open.
     */
    private suspend fun completePosting(postingNumber: String) {
        repository.syncPostings(false)
        val hub = repository.getHubPostings()
        val progress = OzonFbsPostingDisplay.hubProgress(hub)
        _state.value = _state.value.copy(isBusy = false)
        if (singleOrderMode) {
            _events.emit(OzonFbsAssemblyEvent.NavigateHub)
            return
        }
        // The finished posting number is passed to nextAwaitingAssembly; a null result means
        // nothing is left, and the screen returns to the hub.
        val next = repository.nextAwaitingAssembly(postingNumber)
        if (next != null) {
            openPosting(next.postingNumber, hub, progress.first, progress.second)
        } else {
            _events.emit(OzonFbsAssemblyEvent.NavigateHub)
        }
    }
}
