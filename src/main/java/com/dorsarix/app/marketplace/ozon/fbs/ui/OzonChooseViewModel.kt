/*
 * Decides which Ozon assembly route to offer by counting pending FBS postings and FBO supplies,
 * and exposes the result as a StateFlow of OzonChooseUiState. In load(), a coroutine syncs
 * postings before counting local ones, so the FBS count follows the sync; it then replaces the
 * whole state with the route, message and both counts.
 */
package com.dorsarix.app.marketplace.ozon.fbs.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsarix.app.R
import com.dorsarix.app.ResStr.s
import com.dorsarix.app.marketplace.ozon.data.OzonRepository
import com.dorsarix.app.marketplace.ozon.fbs.data.OzonFbsRepository
import com.dorsarix.app.marketplace.ozon.fbs.data.OzonFbsResult
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class OzonChooseViewModel @Inject constructor(
    private val fbsRepository: OzonFbsRepository,
    private val ozonRepository: OzonRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(
        OzonChooseUiState(text = s(R.string.ozon_fbs_loading_counts)),
    )
    val state: StateFlow<OzonChooseUiState> = _state.asStateFlow()

    fun load() {
        // Only reset the loading text while nothing has been counted yet
        if (_state.value.route == OzonChooseRoute.LOADING && _state.value.fbsCount == 0 && _state.value.fboCount == 0) {
            _state.value = _state.value.copy(
                route = OzonChooseRoute.LOADING,
                text = s(R.string.ozon_fbs_loading_counts),
            )
        }
        viewModelScope.launch {
            // Stays 0 when FBS is not configured, so only the FBO count decides the route.
            var fbs = 0
            if (fbsRepository.isConfigured()) {
                // Both results are ignored and the local count is read either way, so after a
                // failed sync it reflects whatever is already stored locally.
                when (fbsRepository.syncPostings(force = true)) {
                    is OzonFbsResult.Success -> Unit
                    is OzonFbsResult.Error -> Unit
                }
                fbs = fbsRepository.countPendingLocal()
            }
            // Any exception while listing supplies is treated as zero FBO supplies.
            val fbo = runCatching { ozonRepository.listSupplies().size }.getOrDefault(0)
            // For example, fbs 3 and fbo 0 give AUTO_FBS, while fbs 3 and fbo 2 give MENU.
            val route = when {
                fbs == 0 && fbo == 0 -> OzonChooseRoute.EMPTY
                fbs > 0 && fbo == 0 -> OzonChooseRoute.AUTO_FBS
                fbs == 0 && fbo > 0 -> OzonChooseRoute.AUTO_FBO
                else -> OzonChooseRoute.MENU
            }
            // Only EMPTY and MENU carry text; the auto routes get an empty message.
            val message = when (route) {
                OzonChooseRoute.EMPTY -> s(R.string.ozon_no_assembly_work)
                OzonChooseRoute.MENU -> s(R.string.ozon_choose_pick_mode, fbs, fbo)
                else -> ""
            }
            _state.value = OzonChooseUiState(
                route = route,
                text = message,
                fbsCount = fbs,
                fboCount = fbo,
            )
        }
    }
}
