/*
 * Holds the hub screen's state in one StateFlow: the selected supply id, its orders, counters,
 * status text and the connection and syncing flags. Each public entry point launches a coroutine
 * in viewModelScope that reads orders from the order repository and, when the marketplace is
 * configured and connected, prepares or syncs them over the network. All order lists reach the UI
 * through publishOrders. The isSyncing flag makes new loads and syncs return early while one is
 * running.
 */
package com.dorsarix.app.marketplace.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.wb.WbOrderDisplay
import com.dorsarix.app.marketplace.wb.data.WbOrderRepository
import com.dorsarix.app.marketplace.wb.data.WbResult
import com.dorsarix.app.marketplace.wb.data.WbTokenRepository
import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MarketplaceHubViewModel @Inject constructor(
    private val orderRepository: WbOrderRepository,
    private val tokenRepository: WbTokenRepository,
    private val dorsarixSession: DorsarixSessionRepository
) : ViewModel() {

    /**
     * Every write replaces the value with a copy of the current one, so fields a step does not
     * name keep their previous values.
     */
    private val _state = MutableStateFlow(MarketplaceHubUiState())
    val state: StateFlow<MarketplaceHubUiState> = _state.asStateFlow()

    /**
     * Either an activated session or a stored token is enough. With neither, network preparation
     * is skipped and only cached orders are shown.
     */
    private fun isConnected(): Boolean =
        dorsarixSession.isActivated() || tokenRepository.hasToken()

    /** Только обновление заказов выбранной поставки (БД и, при синхронизации — сеть). */
    fun bindSupply(supplyId: String) {
        // Trimming makes " 42 " and "42" the same supply, which the comparison in
        // onSupplyScreenVisible relies on. While a sync runs, the id is still stored but
        // loadSupplyContent returns without reloading.
        val normalized = supplyId.trim()
        _state.value = _state.value.copy(supplyId = normalized)
        loadSupplyContent(forceSync = false)
    }

    /**
     * При заходе на экран подготовки: если сборка уже готова — только чтение БД;
     * если открыли другую поставку — полная подготовка (кэш + API).
     */
    fun onSupplyScreenVisible(supplyId: String) {
        val normalized = supplyId.trim()
        if (normalized.isEmpty()) return
        // A different supply takes the full bind path, and the return keeps the same-supply logic
        // below from also running.
        if (_state.value.supplyId != normalized) {
            bindSupply(normalized)
            return
        }
        // A running sync publishes its own result when it finishes, so nothing is loaded here.
        if (_state.value.isSyncing) return
        viewModelScope.launch {
            // A prepared supply costs one database read. Otherwise cached orders are shown first
            // and prepareSupplyForScreen runs without a forced sync.
            if (orderRepository.isSupplyPrepared(normalized)) {
                publishOrders(orderRepository.getPickingOrdersForSupply(normalized))
            } else {
                loadSupplyContentInternal(showCachedFirst = true, runSync = false)
            }
        }
    }

    fun refreshLocalFromDb() {
        viewModelScope.launch {
            updateWbConnection()
            publishOrders(loadOrdersForSupply())
        }
    }

    /** Локально: БД + проверка состояния сборки на WB. */
    fun refreshLocal() {
        viewModelScope.launch {
            updateWbConnection()
            if (!_state.value.isSyncing) {
                // A blank id is passed as null. The remote check is skipped during a sync, but
                // local orders are still published.
                val sid = _state.value.supplyId.trim().ifEmpty { null }
                orderRepository.refreshRemoteAssemblyState(sid)
            }
            publishOrders(loadOrdersForSupply())
        }
    }

    fun shouldRunInitialSync(): Boolean {
        return isConnected() && orderRepository.isWbMarketplaceConfigured()
    }

    fun refreshWbConnection() {
        updateWbConnection()
    }

    private fun updateWbConnection() {
        _state.value = _state.value.copy(wbConnected = isConnected())
    }

    fun syncOrders() {
        if (_state.value.isSyncing) return
        viewModelScope.launch {
            updateWbConnection()
            if (!orderRepository.isWbMarketplaceConfigured()) {
                // refreshLocal launches its own coroutine, so isSyncing is never set on this path.
                refreshLocal()
                return@launch
            }
            // The flag is set before the network call, so a second syncOrders returns at the guard
            // above.
            _state.value = _state.value.copy(isSyncing = true)
            val sid = _state.value.supplyId.trim()
            val result = if (sid.isEmpty()) {
                orderRepository.syncMarketplace()
            } else {
                orderRepository.syncSupplyOrders(sid)
            }
            when (result) {
                is WbResult.Success -> {
                    // runSync = true bypasses the prepared-supply shortcut and clears isSyncing at
                    // its end. With an empty supply id it loads all picking orders instead.
                    loadSupplyContentInternal(showCachedFirst = false, runSync = true)
                }
                is WbResult.Error -> {
                    // Ошибка авторизации без активной сессии: просто снимаем флаг синхронизации.
                    if (!dorsarixSession.isActivated() &&
                        (result.httpCode == 401 || result.httpCode == 403)
                    ) {
                        // Orders and status text are left as they were, so the UI shows no error
                        // for this case.
                        _state.value = _state.value.copy(isSyncing = false)
                    } else {
                        loadSupplyContentInternal(showCachedFirst = false, runSync = true)
                        // This runs after the reload, because publishOrders replaces statusText
                        // with counters. Reversing the two steps would hide the error message.
                        _state.value = _state.value.copy(
                            statusText = result.message,
                            isSyncing = false
                        )
                    }
                }
            }
        }
    }

    private fun loadSupplyContent(forceSync: Boolean) {
        if (_state.value.isSyncing) return
        viewModelScope.launch {
            loadSupplyContentInternal(showCachedFirst = true, runSync = forceSync)
        }
    }

    /**
     * Trace: showCachedFirst = true, runSync = false on a prepared supply gives a single database
     * read and returns without touching isSyncing.
     */
    private suspend fun loadSupplyContentInternal(showCachedFirst: Boolean, runSync: Boolean) {
        updateWbConnection()
        val sid = _state.value.supplyId.trim()
        if (sid.isEmpty()) {
            publishOrders(orderRepository.getPickingOrders())
            _state.value = _state.value.copy(isSyncing = false)
            return
        }
        if (!runSync && orderRepository.isSupplyPrepared(sid)) {
            publishOrders(orderRepository.getPickingOrdersForSupply(sid))
            return
        }
        if (showCachedFirst) {
            publishOrders(orderRepository.getPickingOrdersForSupply(sid))
        }
        // The cached orders published above stay on screen, and the flag is cleared.
        if (!orderRepository.isWbMarketplaceConfigured() || !isConnected()) {
            _state.value = _state.value.copy(isSyncing = false)
            return
        }
        // The loading text is temporary, because publishOrders below replaces it with counters.
        _state.value = _state.value.copy(
            isSyncing = true,
            statusText = ResStr.s(R.string.wb_loading_orders)
        )
        // Any throwable falls back to the database orders, so publishing and clearing isSyncing
        // still happen.
        val orders = try {
            orderRepository.prepareSupplyForScreen(sid, runSync)
        } catch (_: Throwable) {
            orderRepository.getPickingOrdersForSupply(sid)
        }
        publishOrders(orders)
        _state.value = _state.value.copy(isSyncing = false)
    }

    fun onSupplyQrScanned(
        scan: String,
        onUnknown: () -> Unit,
        onFound: (String) -> Unit
    ) {
        viewModelScope.launch {
            val canonical = orderRepository.findSupplyIdByScan(scan)
            // Both a null and a blank result count as an unknown scan. Callbacks run inside the
            // launched coroutine.
            if (canonical.isNullOrBlank()) {
                onUnknown()
            } else {
                onFound(canonical)
            }
        }
    }

    /**
     * Uses the same supply-or-all choice as loadSupplyContentInternal, but never touches the
     * network or isSyncing.
     */
    private suspend fun loadOrdersForSupply(): List<WbOrderEntity> {
        val sid = _state.value.supplyId.trim()
        return if (sid.isNotEmpty()) {
            orderRepository.getPickingOrdersForSupply(sid)
        } else {
            orderRepository.getPickingOrders()
        }
    }

    private fun publishOrders(orders: List<WbOrderEntity>) {
        // A blank id is passed to hubCounters as null. pickableCount counts only orders that
        // isInAssemblyBatch accepts, for example 3 of 5.
        val supplyId = _state.value.supplyId.takeIf { it.isNotBlank() }
        val inAssembly = orders.count { WbOrderDisplay.isInAssemblyBatch(it) }
        _state.value = _state.value.copy(
            orders = orders,
            statusText = WbOrderDisplay.hubCounters(orders, supplyId),
            pickableCount = inAssembly
        )
    }

}
