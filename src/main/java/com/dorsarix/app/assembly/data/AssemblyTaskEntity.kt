package com.dorsarix.app.assembly.data

/**
 * Stores scanMode and status as raw strings, and title may be null.
 */
data class AssemblyTaskEntity(
    val uuid: String,
    val title: String?,
    val scanMode: String,
    val status: String,
    val itemsCount: Int,
    val scannedTotal: Int,
    val syncRevision: Long,
    val updatedAt: Long,
)
