package com.dorsarix.app.marketplace.ui

import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity

/**
 * Состояние экрана пакетной сборки WB.
 */
data class WbBatchAssemblyUiState(
    val phase: WbBatchPhase = WbBatchPhase.WAIT_STICKER,
    val batch: List<WbOrderEntity> = emptyList(),
    val currentOrder: WbOrderEntity? = null,
    val stickerScanInput: String = "",
    val markingInput: String = "",
    val fieldState: WbFieldState = WbFieldState.NEUTRAL,
    val markingStatusText: String = "",
    val markingValid: Boolean = false,
    val assembledCount: Int = 0,
    val totalCount: Int = 0,
    val headerLine: String = "",
    val productLine: String = "",
    val isBusy: Boolean = false,
    val errorMessage: String? = null,
    val vibrateError: Boolean = false,
    val focusMarking: Boolean = false,
    val shouldFocusSticker: Boolean = true,
    val isBatchEmpty: Boolean = false,
)
