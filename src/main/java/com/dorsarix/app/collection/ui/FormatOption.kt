package com.dorsarix.app.collection.ui

/**
 * Selectable barcode format option with a key, a display label and an enabled flag.
 */
data class FormatOption(val key: String, val label: String, val enabled: Boolean)
