/*
 * Holds the assembly info screen's display strings and item list; every field is empty until a
 * load fills it.
 */
package com.dorsarix.app.assembly.ui

import com.dorsarix.app.dorsarix.data.api.DorsarixAssemblyItemDto

data class AssemblyInfoUiState(
    val title: String = "",
    val scanModeLabel: String = "",
    val countsLabel: String = "",
    val syncStatus: String = "",
    val items: List<DorsarixAssemblyItemDto> = emptyList(),
)
