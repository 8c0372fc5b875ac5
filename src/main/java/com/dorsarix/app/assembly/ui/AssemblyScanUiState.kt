/*
 * An immutable snapshot of one assembly scan screen: its title, mode and read-only flags, the
 * barcode being typed, the loaded items, the scanned total and the status text.
 */
package com.dorsarix.app.assembly.ui

import com.dorsarix.app.dorsarix.data.api.DorsarixAssemblyItemDto

data class AssemblyScanUiState(
    val title: String = "",
    val controlledMode: Boolean = false,
    val readOnly: Boolean = false,
    val draftBarcode: String = "",
    val items: List<DorsarixAssemblyItemDto> = emptyList(),
    val scannedTotal: Int = 0,
    val statusMessage: String = "",
    val missingTask: Boolean = false,
)
