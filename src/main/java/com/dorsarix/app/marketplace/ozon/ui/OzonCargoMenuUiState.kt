package com.dorsarix.app.marketplace.ozon.ui

import com.dorsarix.app.dorsarix.data.api.DorsarixOzonStatsDto

/**
 * Defaults describe the screen before any load; loaded becomes true after a successful load.
 */
data class OzonCargoMenuUiState(
    val title: String = "",
    val stats: DorsarixOzonStatsDto? = null,
    val statusMessage: String = "",
    val isBusy: Boolean = false,
    val hasActiveAssembly: Boolean = false,
    val loaded: Boolean = false,
)
