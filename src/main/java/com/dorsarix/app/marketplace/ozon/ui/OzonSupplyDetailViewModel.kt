package com.dorsarix.app.marketplace.ozon.ui

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonBoxDto

// A box is clearable once it holds at least one scanned unit.
internal fun DorsarixOzonBoxDto.toRow(
    index: Int,
    openable: Boolean,
    deletable: Boolean,
): OzonSupplyBoxRow {
    val boxNumber = index + 1
    // Null items count as zero units. For example, quantities 2 and 3 give the quantity subtitle
    // with 5; a total of 0 gives the empty label.
    val filledUnits = items.orEmpty().sumOf { it.quantity }
    return OzonSupplyBoxRow(
        title = OzonBoxDisplay.listTitle(this, boxNumber),
        subtitle =
            if (filledUnits > 0) {
                ResStr.s(R.string.ozon_qty_pcs, filledUnits)
            } else {
                ResStr.s(R.string.ozon_empty)
            },
        openable = openable,
        boxNumber = boxNumber,
        deletable = deletable,
        clearable = filledUnits > 0,
    )
}
