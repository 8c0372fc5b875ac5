/*
 * Loads one order's detail screen from local data first and turns to the network only when that
 * data is incomplete. Each call to load publishes a full new WbOrderDetailUiState through the
 * state flow, rather than patching the old one. First comes the local order, card info and photo,
 * then, when needed, the card fetched from the repository. A new load cancels the job still
 * running, so only the latest order id can write the state.
 */
package com.dorsarix.app.marketplace.ui

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.wb.data.WbOrderRepository
import com.dorsarix.app.marketplace.wb.data.WbProductCardInfo
import com.dorsarix.app.marketplace.wb.data.WbProductImageCache
import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class WbOrderDetailViewModel @Inject constructor(
    private val orderRepository: WbOrderRepository,
    private val productImageCache: WbProductImageCache
) : ViewModel() {

    private val _state = MutableStateFlow(WbOrderDetailUiState())
    val state: StateFlow<WbOrderDetailUiState> = _state.asStateFlow()

    private var loadedOrderId = 0L
    private var loadJob: Job? = null

    fun load(orderId: Long) {
        if (orderId <= 0L) return
        // The same order is skipped only when it has loaded without error; after a failure order
        // is null, so calling load again retries.
        if (loadedOrderId == orderId && _state.value.order != null && !_state.value.isLoading) return
        loadedOrderId = orderId
        // Without this cancel, a slower earlier load could finish last and overwrite the state for
        // the newer order.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Starting from a fresh state hides the previous order's data and error while the new
            // one loads.
            _state.value = WbOrderDetailUiState(isLoading = true, errorMessage = null)
            try {
                val (localOrder, localInfo) = orderRepository.peekOrderCardInfo(orderId)
                val localPhoto = loadPhoto(localInfo)
                _state.value = WbOrderDetailUiState(
                    order = localOrder,
                    card = localInfo,
                    photoBitmap = localPhoto,
                    isLoading = needsNetworkCard(localOrder, localInfo, localPhoto)
                )
                // For example, an order with nmId 5 and no local card info needs the network, so
                // the flow goes on to loadOrderCardInfo.
                if (!needsNetworkCard(localOrder, localInfo, localPhoto)) return@launch

                val (order, info) = orderRepository.loadOrderCardInfo(orderId)
                // If the network card gives no usable photo, the photo already found locally is
                // kept.
                val photo = loadPhoto(info) ?: localPhoto
                _state.value = WbOrderDetailUiState(
                    order = order,
                    card = info,
                    photoBitmap = photo,
                    isLoading = false
                )
            } catch (e: CancellationException) {
                // Cancellation must propagate; catching it below would show a cancelled load as an
                // error.
                throw e
            } catch (e: Exception) {
                // The error state has no order or card, so the screen shows only the message.
                _state.value = WbOrderDetailUiState(
                    isLoading = false,
                    errorMessage = e.message ?: ResStr.s(R.string.wb_load_error)
                )
            }
        }
    }

    fun clearError() {
        if (_state.value.errorMessage != null) {
            _state.value = _state.value.copy(errorMessage = null)
        }
    }

    /**
     * A missing or blank URL gives null without calling the image cache.
     */
    private suspend fun loadPhoto(info: WbProductCardInfo?) =
        info?.photoUrl?.trim().orEmpty()
            .takeIf { it.isNotEmpty() }
            ?.let { productImageCache.loadBitmap(it) }

    // True when the local data lacks card details or a photo that the network card could supply.
    private fun needsNetworkCard(
        order: WbOrderEntity,
        info: WbProductCardInfo?,
        photo: android.graphics.Bitmap?
    ): Boolean {
        // A product id with no card info at all always needs the network card.
        if (order.nmId > 0L && info == null) return true
        // Card fields win; a blank card field falls back to the order's own value, so a field
        // counts as missing only when both are blank.
        val title = info?.title.orEmpty().ifBlank { order.productTitle }
        val size = info?.techSize.orEmpty().ifBlank { order.productSize }
        val color = info?.color.orEmpty().ifBlank { order.colorCode }
        val photoUrl = info?.photoUrl.orEmpty().ifBlank { order.photoUrl }
        if (title.isBlank() || size.isBlank() || color.isBlank()) return true
        // A known photo URL whose bitmap could not be loaded also triggers the network load.
        if (photoUrl.isNotBlank() && photo == null) return true
        return false
    }
}
