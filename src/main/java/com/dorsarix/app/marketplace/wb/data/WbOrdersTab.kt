/*
 * Enumerates four order tabs, each resolving its localized title from string resources on every
 * access rather than once.
 */
package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.R
import com.dorsarix.app.ResStr

/** The 4 top tabs of WB marketplace orders. */
enum class WbOrdersTab {
    NEW, IN_PROGRESS, COMPLETED, RETURNS;

    val title: String get() = when (this) {
        NEW -> ResStr.s(R.string.wb_tab_new)
        IN_PROGRESS -> ResStr.s(R.string.wb_tab_in_progress)
        COMPLETED -> ResStr.s(R.string.wb_tab_completed)
        RETURNS -> ResStr.s(R.string.wb_tab_returns)
    }
}
