/*
 * Lists the outcomes of startup: ready, activation needed (with an optional license, message and
 * disabled-device flag), or a network error carrying a message.
 */
package com.dorsarix.app.dorsarix.data

import com.dorsarix.app.dorsarix.data.api.DorsarixLicenseDto

sealed class DorsarixStartupOutcome {
    data object Ready : DorsarixStartupOutcome()
    data class NeedsActivation(
        val license: DorsarixLicenseDto? = null,
        val message: String? = null,
        val deviceDisabled: Boolean = false,
    ) : DorsarixStartupOutcome()
    data class NetworkError(val message: String) : DorsarixStartupOutcome()
}
