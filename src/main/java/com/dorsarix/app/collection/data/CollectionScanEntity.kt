package com.dorsarix.app.collection.data

/**
 * Data class equality covers every field, synced included.
 */
data class CollectionScanEntity(
    val clientScanId: String,
    val documentUuid: String,
    val barcode: String,
    val lineNumber: Int,
    val scannedAt: Long,
    val synced: Boolean,
)
