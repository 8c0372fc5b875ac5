/*
 * Builds the list title for an Ozon box from its box number and a short suffix, preferring an
 * explicit suffix over one cut from the cargo id.
 */
package com.dorsarix.app.marketplace.ozon.ui

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonBoxDto

object OzonBoxDisplay {

    fun labelSuffix(cargoId: String?): String {
        val raw = cargoId?.trim().orEmpty()
        if (raw.isEmpty()) return ""
        // Example: " 12345678 " becomes "5678", while "123" stays "123".
        return if (raw.length > 4) raw.takeLast(4) else raw
    }

    fun listTitle(boxNumber: Int, cargoId: String? = null, labelSuffix: String? = null): String {
        // Zero or negative numbers are shown as box 1.
        val n = boxNumber.coerceAtLeast(1)
        val suffix = labelSuffix?.trim().orEmpty().ifEmpty { labelSuffix(cargoId) }
        return if (suffix.isNotEmpty()) {
            ResStr.s(R.string.ozon_box_list_title, n, suffix)
        } else {
            ResStr.s(R.string.ozon_box_list_title_no_suffix, n)
        }
    }

    fun listTitle(box: DorsarixOzonBoxDto, boxNumber: Int): String =
        listTitle(boxNumber, box.cargoId, box.labelSuffix)
}
