package com.dorsarix.app.marketplace.ui

import android.graphics.Bitmap
import com.dorsarix.app.marketplace.wb.data.WbProductCardInfo
import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity

/** Детали заказа WB и карточка товара. */
data class WbOrderDetailUiState(
    val isLoading: Boolean = true,
    val order: WbOrderEntity? = null,
    val card: WbProductCardInfo? = null,
    val photoBitmap: Bitmap? = null,
    val errorMessage: String? = null,
)
