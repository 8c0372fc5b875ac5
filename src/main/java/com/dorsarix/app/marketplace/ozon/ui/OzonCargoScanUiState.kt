/*
 * Holds one immutable snapshot of the Ozon cargo scanning screen and derives its display values
 * from the stored stats and assembly. Missing stats or assembly yield neutral defaults rather than
 * nulls.
 */
package com.dorsarix.app.marketplace.ozon.ui

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.ozon.data.OzonLocalAssemblyEngine
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonAssemblyDto
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonBundleItemDto
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonStatsDto

data class OzonCargoScanUiState(
    val boxTitle: String = "",
    val plannedCargoes: Boolean = false,
    val statusMessage: String = "",
    val fastMode: Boolean = true,
    val draftBarcode: String = "",
    val draftMarking: String = "",
    val markingFocusNonce: Int = 0,
    val barcodeFocusNonce: Int = 0,
    val bundleItems: List<DorsarixOzonBundleItemDto> = emptyList(),
    val stats: DorsarixOzonStatsDto? = null,
    val assembly: DorsarixOzonAssemblyDto? = null,
    val currentBoxItems: List<OzonBoxItemRow> = emptyList(),
    val selectedItemKey: String = "",
    val saving: Boolean = false,
    val pendingSyncCount: Int = 0,
    val syncStatusLine: String = "",
    val awaitingNextBox: Boolean = false,
) {
    /**
     * True only when cargoes are planned and the engine reports that the current box label is not
     * confirmed for the assembly, which may be null.
     */
    val needsBoxLabel: Boolean
        get() =
            plannedCargoes && !OzonLocalAssemblyEngine.isCurrentBoxLabelConfirmed(assembly)
    /**
     * A missing assembly, or a current box of zero or less, reports 1; a current box of 3 reports
     * 3.
     */
    val boxesCreated: Int get() = assembly?.currentBox?.coerceAtLeast(1) ?: 1
    val itemsPacked: Int get() = stats?.itemsDistributed ?: 0
    val itemsTotal: Int get() = stats?.itemsTotal ?: 0
    /**
     * Clamped at zero, so 10 total with 12 packed shows 0 rather than -2.
     */
    val itemsRemaining: Int get() = (itemsTotal - itemsPacked).coerceAtLeast(0)
    /**
     * Sums quantities, not rows: two rows of 2 and 3 give 5.
     */
    val currentBoxCount: Int get() = currentBoxItems.sumOf { it.quantity }
    val statsLine: String
        get() = ResStr.s(R.string.ozon_boxes_stats, boxesCreated, itemsPacked, itemsRemaining)
    val boxStatsLine: String
        get() = ResStr.s(R.string.ozon_box_items, currentBoxCount)
}
