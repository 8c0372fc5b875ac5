package com.dorsarix.app.marketplace.ui

import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity

/**
 * Состояние экрана пакетной сборки WB.
 */
data class WbBatchAssemblyUiState(
    val phase: WbBatchPhase = WbBatchPhase.WAIT_STICKER,
    val queue: List<WbOrderEntity> = emptyList(),
    val currentOrder: WbOrderEntity? = null,
    val stickerInput: String = "",
    val markingInput: String = "",
    val stickerFieldState: WbFieldState = WbFieldState.NEUTRAL,
    val markingValidationMessage: String = "",
    val markingValidationOk: Boolean = false,
    val progressAssembled: Int = 0,
    val progressTotal: Int = 0,
    val orderInfoLine: String = "",
    val productLine: String = "",
    val isBusy: Boolean = false,
    val errorMessage: String? = null,
    val vibrateError: Boolean = false,
    val focusMarking: Boolean = false,
    val focusSticker: Boolean = true,
    val allDone: Boolean = false,
)
