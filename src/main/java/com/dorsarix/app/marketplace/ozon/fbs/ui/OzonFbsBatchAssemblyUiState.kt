package com.dorsarix.app.marketplace.ozon.fbs.ui

import com.dorsarix.app.marketplace.ozon.fbs.data.local.OzonFbsPostingEntity
import com.dorsarix.app.marketplace.ui.WbFieldState

/**
 * Immutable snapshot of the batch assembly screen, so every change needs a new instance, for
 * example via copy(). The defaults open in ASSEMBLY with the marking field focused, no current
 * posting, and progress at 0 of 0.
 */
data class OzonFbsBatchAssemblyUiState(
    val phase: OzonFbsBatchPhase = OzonFbsBatchPhase.ASSEMBLY,
    val showPostingScan: Boolean = false,
    val queue: List<OzonFbsPostingEntity> = emptyList(),
    val currentPosting: OzonFbsPostingEntity? = null,
    val postingInput: String = "",
    val markingInput: String = "",
    val postingFieldState: WbFieldState = WbFieldState.NEUTRAL,
    val markingValidationMessage: String = "",
    val markingValidationOk: Boolean = false,
    val progressAssembled: Int = 0,
    val progressTotal: Int = 0,
    val postingInfoLine: String = "",
    val productName: String = "",
    val productSize: String = "",
    val productColor: String = "",
    val isBusy: Boolean = false,
    val errorMessage: String? = null,
    val vibrateError: Boolean = false,
    val focusMarking: Boolean = true,
    val focusPosting: Boolean = false,
    val allDone: Boolean = false,
    val canPrintLabel: Boolean = false,
)
