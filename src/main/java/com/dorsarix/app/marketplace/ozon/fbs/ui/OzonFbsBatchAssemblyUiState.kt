/*
 * Holds an immutable snapshot of the Ozon FBS batch assembly screen: the current phase, the hub's
 * postings, the posting being assembled, typed order digits and marking input with their feedback,
 * batch progress counters, product details, and busy, error, focus and completion flags. Because
 * it is a data class, a changed state can be derived with copy.
 */
package com.dorsarix.app.marketplace.ozon.fbs.ui

import com.dorsarix.app.marketplace.ozon.fbs.data.local.OzonFbsPostingEntity
import com.dorsarix.app.marketplace.ui.WbFieldState

/**
 * By default the state starts in the ASSEMBLY phase with no current posting, zero batch counters,
 * focus on the marking field rather than the order field, and isHydrated false.
 */
data class OzonFbsBatchAssemblyUiState(
    val phase: OzonFbsBatchPhase = OzonFbsBatchPhase.ASSEMBLY,
    val showPostingScan: Boolean = false,
    val hubPostings: List<OzonFbsPostingEntity> = emptyList(),
    val currentPosting: OzonFbsPostingEntity? = null,
    val orderDigits: String = "",
    val markingInput: String = "",
    val orderFieldState: WbFieldState = WbFieldState.NEUTRAL,
    val markingHint: String = "",
    val markingReady: Boolean = false,
    val batchCurrent: Int = 0,
    val batchTotal: Int = 0,
    val statusText: String = "",
    val productName: String = "",
    val productSize: String = "",
    val productColor: String = "",
    val isBusy: Boolean = false,
    val errorText: String? = null,
    val errorPulse: Boolean = false,
    val focusMarking: Boolean = true,
    val focusOrder: Boolean = false,
    val isFinished: Boolean = false,
    val isLabelReady: Boolean = false,
    val orderError: Boolean = false,
    val isHydrated: Boolean = false,
)
