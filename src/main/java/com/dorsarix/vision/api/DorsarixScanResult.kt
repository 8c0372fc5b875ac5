/*
 * Immutable value holding one decoded code with its format, parsed form and origin.
 */
package com.dorsarix.vision.api

data class DorsarixScanResult(
    val rawValue: String,
    val format: DorsarixCodeFormat,
    val parsed: DorsarixParsedCode,
    val timestamp: Long = System.currentTimeMillis(),
    val boundingBox: DorsarixBoundingBox? = null,
    val source: String = "ML_KIT"
)
