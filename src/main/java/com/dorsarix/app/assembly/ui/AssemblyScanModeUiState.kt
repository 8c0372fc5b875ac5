/*
 * Holds the screen state: the chosen mode (fast by default), a busy flag and an optional error
 * message.
 */
package com.dorsarix.app.assembly.ui

data class AssemblyScanModeUiState(
    val scanModeFast: Boolean = true,
    val isBusy: Boolean = false,
    val error: String? = null
)
