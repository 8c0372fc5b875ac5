/*
 * Immutable snapshot of the hub screen: task list, loading flag and optional error text.
 */
package com.dorsarix.app.assembly.ui

import com.dorsarix.app.dorsarix.data.api.DorsarixAssemblyTaskDto

data class AssemblyHubUiState(
    val documents: List<DorsarixAssemblyTaskDto> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
)
