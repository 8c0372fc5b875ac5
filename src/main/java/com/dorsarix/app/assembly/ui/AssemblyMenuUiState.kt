/*
 * Menu screen state; status starts as "active" and taskMissing marks a failed task lookup.
 */
package com.dorsarix.app.assembly.ui

data class AssemblyMenuUiState(
    val title: String = "",
    val status: String = "active",
    val statusLabel: String = "",
    val isFinished: Boolean = false,
    val taskMissing: Boolean = false,
    val isLoading: Boolean = false,
)
