/*
 * Maps assembly task status strings to a finished check and a localized label.
 */
package com.dorsarix.app.assembly

import com.dorsarix.app.R
import com.dorsarix.app.ResStr

object AssemblyTaskStatus {
    const val ACTIVE = "active"
    const val COMPLETED = "completed"
    const val DISCREPANCIES = "discrepancies"

    /** Also treated as a finished task. */
    const val CLOSED = "closed"

    fun isFinished(status: String?): Boolean =
        status == COMPLETED || status == DISCREPANCIES || status == CLOSED

    /**
     * CLOSED shares the completed label. Null and unknown statuses fall to the active label, just
     * as isFinished treats them as not finished.
     */
    fun label(status: String?): String =
        when (status) {
            COMPLETED, CLOSED -> ResStr.s(R.string.assembly_status_completed)
            DISCREPANCIES -> ResStr.s(R.string.assembly_status_discrepancies)
            else -> ResStr.s(R.string.assembly_status_active)
        }
}
