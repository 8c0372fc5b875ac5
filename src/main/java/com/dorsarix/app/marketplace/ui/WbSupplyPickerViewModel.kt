/*
 * This is a Hilt view model for a supply-picker screen. It reads open supplies and their assembly
 * progress from WbOrderRepository, and can sync them with the marketplace first. The results go
 * out through one StateFlow of WbSupplyPickerUiState. The four loading entry points skip the call
 * while isLoading is set, launch in viewModelScope and recheck the connection. Each then either
 * publishes the supply list or sets a message. A non-null selectedSupplyId tells the screen to
 * open that supply, and the screen clears it with consumeNavigation.
 */
package com.dorsarix.app.marketplace.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.wb.WbKeyErrors
import com.dorsarix.app.marketplace.wb.data.WbOrderRepository
import com.dorsarix.app.marketplace.wb.data.WbResult
import com.dorsarix.app.marketplace.wb.data.WbTokenRepository
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class WbSupplyPickerViewModel @Inject constructor(
    private val orderRepository: WbOrderRepository,
    private val tokenRepository: WbTokenRepository,
    private val dorsarixSession: DorsarixSessionRepository,
) : ViewModel() {

    /**
     * This is the single mutable source of UI state. Every method changes it through copy, so
     * fields a method does not name keep their values.
     */
    private val _state = MutableStateFlow(WbSupplyPickerUiState())
    val state: StateFlow<WbSupplyPickerUiState> = _state.asStateFlow()

    /**
     * The getter is recomputed on each read, so it picks up session activation or token changes
     * made since the last call. Either condition alone counts as connected.
     */
    private val isConnected: Boolean
        get() = dorsarixSession.isActivated() || tokenRepository.hasToken()

    fun refreshWbConnection() {
        _state.value = _state.value.copy(wbConnected = isConnected)
    }

    /**
     * Экран поставок только локально: без сети.
     */
    fun loadSuppliesFromDb() {
        // Only the isLoading flag is checked here; this method never sets isLoading itself, and
        // publishSupplies clears it when done.
        if (_state.value.isLoading) return
        viewModelScope.launch {
            refreshWbConnection()
            publishSupplies(autoPickSingle = false)
        }
    }

    /**
     * При входе: подтянуть поставки и строки заказов с WB.
     */
    fun syncOnEnter(autoPickSingle: Boolean) {
        if (_state.value.isLoading) return
        viewModelScope.launch {
            refreshWbConnection()
            // Locally stored supplies are shown before any network step. autoPickSingle is false,
            // so cached rows never trigger navigation on their own.
            publishSupplies(autoPickSingle = false)
            if (!isConnected) {
                _state.value = _state.value.copy(
                    message = ResStr.s(R.string.wb_activate_device_in_settings),
                )
                return@launch
            }
            // A stored blocking key error stops the sync before any request is made. The stored
            // text is shown as the message.
            wbKeyErrorMessage()?.let { key ->
                _state.value = _state.value.copy(isLoading = false, message = key)
                return@launch
            }
            // Returns without a message, so the list and message from the earlier publish stay on
            // screen.
            if (!orderRepository.isWbMarketplaceConfigured()) return@launch

            // Clearing selectedSupplyId stops a stale pick from navigating while the sync is
            // running.
            _state.value = _state.value.copy(
                isLoading = true,
                message = ResStr.s(R.string.wb_loading_supplies),
                selectedSupplyId = null,
            )
            when (val sync = orderRepository.syncSupplies()) {
                is WbResult.Success -> {
                    // The first publish may auto-pick a lone supply, when asked. After order rows
                    // are refreshed, the second publish shows new counts and sets selectedSupplyId
                    // back to null.
                    publishSupplies(autoPickSingle = autoPickSingle)
                    orderRepository.refreshOpenSupplyOrdersForList()
                    publishSupplies(autoPickSingle = false)
                }
                is WbResult.Error -> {
                    if (!dorsarixSession.isActivated()) {
                        when (sync.httpCode) {
                            401 -> {
                                _state.value = _state.value.copy(isLoading = false)
                                return@launch
                            }
                            403 -> {
                                _state.value = _state.value.copy(isLoading = false)
                                return@launch
                            }
                        }
                    }
                    // Local rows are republished even after a failure. The error message set
                    // afterwards replaces the message chosen by publishSupplies.
                    publishSupplies(autoPickSingle = false)
                    // A blank server message falls back to the generic update-failed text.
                    val msg = sync.message.ifBlank { ResStr.s(R.string.wb_supplies_update_failed) }
                    if (sync.httpCode == 422 && WbKeyErrors.isBlockingMarketplaceError(msg)) {
                        dorsarixSession.saveMarketplaceConfig(
                            wbConfigured = dorsarixSession.isMarketplaceWbConfigured(),
                            ozonConfigured = dorsarixSession.isMarketplaceOzonConfigured(),
                            wbKeyError = msg,
                        )
                    }
                    _state.value = _state.value.copy(isLoading = false, message = msg)
                    return@launch
                }
            }
        }
    }

    /**
     * Returns the stored key error only when it counts as blocking; otherwise it returns null.
     */
    private fun wbKeyErrorMessage(): String? =
        dorsarixSession.getMarketplaceWbKeyError().takeIf(WbKeyErrors::isBlockingMarketplaceError)

    /** Кнопка «Обновить список поставок»: синхронизирует поставки и при изменениях обновляет ссылки. */
    fun updateSuppliesListByUser() {
        if (_state.value.isLoading) return
        viewModelScope.launch {
            _state.value = _state.value.copy(
                isLoading = true,
                message = ResStr.s(R.string.wb_updating_supplies_list),
                selectedSupplyId = null,
            )
            refreshWbConnection()
            if (!isConnected) {
                _state.value = _state.value.copy(
                    isLoading = false,
                    message = ResStr.s(R.string.wb_activate_device_in_settings),
                )
                return@launch
            }
            when (val result = orderRepository.syncSuppliesIfChangedAndRefreshLinks()) {
                is WbResult.Success -> {
                    // data is a Boolean that is true when the supplies changed during the sync.
                    val changed = result.data
                    _state.value = _state.value.copy(
                        message = if (changed) {
                            ResStr.s(R.string.wb_supplies_updated)
                        } else {
                            ResStr.s(R.string.wb_no_changes)
                        },
                    )
                    publishSupplies(autoPickSingle = false)
                }
                is WbResult.Error -> {
                    // The 401/403 handling matches syncOnEnter. On any other error, isLoading is
                    // cleared and the supply list is left as it was.
                    if (!dorsarixSession.isActivated()) {
                        when (result.httpCode) {
                            401 -> {
                                _state.value = _state.value.copy(isLoading = false)
                                return@launch
                            }
                            403 -> {
                                _state.value = _state.value.copy(isLoading = false)
                                return@launch
                            }
                        }
                    }
                    _state.value = _state.value.copy(
                        isLoading = false,
                        message = result.message,
                    )
                }
            }
        }
    }

    fun loadSupplies(runFullSync: Boolean) {
        if (_state.value.isLoading) return
        viewModelScope.launch {
            // The message is empty when there is no full sync, so the screen shows no loading text
            // for a links-only refresh.
            _state.value = _state.value.copy(
                isLoading = true,
                message = if (runFullSync) ResStr.s(R.string.wb_loading_supplies) else "",
                selectedSupplyId = null,
            )
            refreshWbConnection()
            if (!isConnected) {
                _state.value = _state.value.copy(
                    isLoading = false,
                    message = ResStr.s(R.string.wb_activate_device_in_settings),
                )
                return@launch
            }

            // A full marketplace sync runs only when it is requested and WB is configured. In
            // every other case only refreshSupplyLinks runs, including when runFullSync is true
            // but WB is not configured.
            if (runFullSync && orderRepository.isWbMarketplaceConfigured()) {
                when (val sync = orderRepository.syncMarketplace()) {
                    is WbResult.Success -> Unit
                    is WbResult.Error -> {
                        if (!dorsarixSession.isActivated()) {
                            when (sync.httpCode) {
                                401 -> {
                                    _state.value = _state.value.copy(
                                        isLoading = false,
                                    )
                                    return@launch
                                }
                                403 -> {
                                    _state.value = _state.value.copy(
                                        isLoading = false,
                                    )
                                    return@launch
                                }
                            }
                        }
                        // A sync error ends the method here, so publishSupplies is skipped and the
                        // previous list stays.
                        _state.value = _state.value.copy(
                            isLoading = false,
                            message = sync.message,
                        )
                        return@launch
                    }
                }
            } else {
                orderRepository.refreshSupplyLinks()
            }

            // runFullSync decides auto-pick even when the full sync was skipped. For example,
            // runFullSync true with exactly one open supply sets selectedSupplyId and triggers
            // navigation.
            publishSupplies(autoPickSingle = runFullSync)
        }
    }

    /**
     * QR поставки — выбирает найденную поставку.
     * Неизвестный код — [onUnknown].
     */
    fun onSupplyQrScanned(scan: String, onUnknown: () -> Unit = {}) {
        // This method has no isLoading guard, so a scan can be handled while another load is
        // running.
        viewModelScope.launch {
            val supplyId = orderRepository.findSupplyIdByScan(scan)
            // A null or blank id counts as unknown, and only the callback is invoked; the state is
            // untouched.
            if (supplyId.isNullOrBlank()) {
                onUnknown()
                return@launch
            }
            // multipleOpenSupplies is taken from a fresh repository read, not from state.supplies,
            // which may be out of date.
            val hasSeveral = orderRepository.getOpenSupplies().size > 1
            _state.value = _state.value.copy(
                selectedSupplyId = supplyId,
                multipleOpenSupplies = hasSeveral,
            )
        }
    }

    fun selectSupply(supplyId: String) {
        _state.value = _state.value.copy(selectedSupplyId = supplyId)
    }

    /**
     * The screen calls this after it navigates, so the same selection does not navigate again on
     * the next state emission.
     */
    fun consumeNavigation() {
        _state.value = _state.value.copy(selectedSupplyId = null)
    }

    /**
     * Each call replaces the whole list with the current progress rows and always clears
     * isLoading, even in the middle of a sync.
     */
    private suspend fun publishSupplies(autoPickSingle: Boolean) {
        val rows = orderRepository.getOpenSupplyProgressRows()
        val items = rows.map { row ->
            WbSupplyListItem(
                id = row.supply.id,
                progressLine = row.progressLine,
                assembled = row.assembled,
                total = row.total,
            )
        }
        // For example, with autoPickSingle true and a single row with id S1, autoId is S1 and the
        // opening-supply message is shown. With two rows, autoId is null and the select-or-scan
        // message is shown. With no rows, the no-open-supplies message is shown.
        val autoId = if (autoPickSingle && items.size == 1) items.first().id else null
        _state.value = _state.value.copy(
            isLoading = false,
            supplies = items,
            multipleOpenSupplies = items.size > 1,
            message = when {
                items.isEmpty() -> ResStr.s(R.string.wb_no_open_supplies)
                items.size == 1 && autoId != null -> ResStr.s(R.string.wb_opening_supply)
                else -> ResStr.s(R.string.wb_select_supply_or_qr)
            },
            selectedSupplyId = autoId,
        )
    }
}
