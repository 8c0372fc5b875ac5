/*
 * Holds the detail screen state for one posting, looked up by its trimmed number. Calling load
 * sets a loading state, then shows the posting from getPosting if there is one, then swaps in the
 * result of refreshPosting. If both give nothing, or a call throws, the state carries only an
 * error message. The screen reads state, calls clearError once the message has been shown, and
 * gets its display strings from statusLabel and markingSummary.
 */
package com.dorsarix.app.marketplace.ozon.fbs.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.ozon.fbs.OzonFbsPostingDisplay
import com.dorsarix.app.marketplace.ozon.fbs.data.OzonFbsRepository
import com.dorsarix.app.marketplace.ozon.fbs.data.local.OzonFbsPostingEntity
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class OzonFbsPostingDetailViewModel @Inject constructor(
    private val repository: OzonFbsRepository
) : ViewModel() {

    private val _state = MutableStateFlow(OzonFbsPostingDetailUiState())
    val state: StateFlow<OzonFbsPostingDetailUiState> = _state.asStateFlow()

    /**
     * The last trimmed number passed to load, used to skip repeat loads of the same posting.
     */
    private var loadedNumber: String = ""

    fun load(postingNumber: String) {
        val number = postingNumber.trim()
        if (number.isEmpty()) return
        // A repeat call still reloads if the last attempt left no posting, for example after an
        // error, or if it is still loading.
        if (loadedNumber == number && _state.value.posting != null && !_state.value.isLoading) {
            return
        }
        loadedNumber = number
        viewModelScope.launch {
            // Starting from a new state drops any earlier posting or error.
            _state.value = OzonFbsPostingDetailUiState(isLoading = true)
            try {
                // Show the cached posting first, then replace it with the refreshed one.
                val cached = repository.getPosting(number)
                if (cached != null) {
                    _state.value = OzonFbsPostingDetailUiState(isLoading = false, posting = cached)
                }
                val fresh = repository.refreshPosting(number, refresh = true)
                // Uses the refreshed posting, else the cached one. If both are null, error()
                // throws IllegalStateException with the not-found text, which the catch below
                // turns into errorMessage.
                val posting = fresh ?: cached ?: error(ResStr.s(R.string.ozon_fbs_posting_not_found))
                _state.value = OzonFbsPostingDetailUiState(isLoading = false, posting = posting)
            } catch (err: Exception) {
                // A failed refresh also hides a cached posting that was already shown, because
                // this state is built without it.
                _state.value = OzonFbsPostingDetailUiState(
                    isLoading = false,
                    errorMessage = err.message ?: ResStr.s(R.string.ozon_fbs_load_error)
                )
            }
        }
    }

    fun clearError() {
        if (_state.value.errorMessage != null) {
            // copy keeps the posting and the loading flag and clears only the message.
            _state.value = _state.value.copy(errorMessage = null)
        }
    }

    fun statusLabel(posting: OzonFbsPostingEntity): String =
        OzonFbsPostingDisplay.statusLabel(posting)

    fun markingSummary(posting: OzonFbsPostingEntity): String =
        if (!posting.requiresMarking) {
            ResStr.s(R.string.ozon_fbs_no_marking_required)
        } else {
            // With 2 of 5 codes filled, the format string gets 2 and then 5.
            ResStr.s(R.string.ozon_fbs_marking_summary, posting.markingFilled, posting.markingTotal)
        }
}
