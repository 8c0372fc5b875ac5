package com.dorsarix.app.assembly.data

/**
 * One barcode scan linked to its task through taskUuid, with a synced flag.
 */
data class AssemblyPendingScanEntity(
    val clientScanId: String,
    val taskUuid: String,
    val barcode: String,
    val scannedAt: Long,
    val synced: Boolean,
)
