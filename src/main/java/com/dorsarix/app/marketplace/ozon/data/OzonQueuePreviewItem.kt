/*
 * One queued entry in the sync preview: id, display label and optional error text.
 */
package com.dorsarix.app.marketplace.ozon.data

data class OzonQueuePreviewItem(
    val id: Long,
    val label: String,
    val error: String? = null,
)
