package com.dorsarix.app.collection.data

import com.dorsarix.vision.api.DorsarixCodeFormat

/**
 * Filtro de formatos de código de barras para live collection.
 *
 * Reglas:
 *  - Default: `defaultEnabled` contiene todos los formatos de
 *    `allFormatKeys`.
 *  - Si el formato detectado no se reconoce, se infiere a partir
 *    del contenido del código.
 *
 * Diseño: stateless functions + helpers. La UI consume
 * `CollectionBarcodeFilter.allFormatKeys` y `label(key)` para
 * listar chips.
 */
object CollectionBarcodeFilter {

    /** Todos los formatos que el editor puede mostrar al usuario. */
    val allFormatKeys: List<String> = listOf(
        "EAN_13",        // EAN-13
        "EAN_8",         // EAN-8
        "CODE_128",      // Code 128 alfanumérico
        "CODE_39",       // Code 39
        "QR_CODE",       // QR Code
        "DATA_MATRIX",   // DataMatrix
        "UPC_A",         // UPC-A
        "CODE_93",       // Code 93
        "ITF",           // Interleaved 2-of-5
    )

    /** Default ON: todos los formatos conocidos pasan el filtro. */
    val defaultEnabled: Set<String> = allFormatKeys.toSet()

    /** Etiqueta pública para chip / settings row. */
    fun label(key: String): String = when (key) {
        "EAN_13" -> "EAN-13"
        "EAN_8" -> "EAN-8"
        "UPC_A" -> "UPC-A"
        "CODE_128" -> "CODE-128"
        "CODE_39" -> "CODE-39"
        "CODE_93" -> "CODE-93"
        "QR_CODE" -> "QR Code"
        "DATA_MATRIX" -> "DataMatrix"
        "ITF" -> "ITF"
        else -> key
    }

    /**
     * Verifica si un código de barras (string) + formato detectado
     * pasa el filtro:
     *   1. Código vacío o sin formatos activos → DESCARTAR.
     *   2. La key sale del formato detectado o, si no se conoce,
     *      se infiere del contenido.
     *   3. Pasa sólo si la key está en `enabled`.
     */
    fun accepts(
        barcode: String,
        format: DorsarixCodeFormat?,
        enabled: Set<String>,
    ): Boolean {
        // Trim first, so a whitespace-only code counts as empty and inference sees only the bare
        // content.
        val trimmed = barcode.trim()
        if (trimmed.isEmpty()) return false
        // An empty set rejects every code, even one whose detected format is known.
        if (enabled.isEmpty()) return false // sin formatos activos = nada pasa

        // The detected format always wins. Inference runs only when formatKey gives null, for a
        // null or unmapped format. inferKey always returns a key, so the trailing return false is
        // never reached through it.
        val key = formatKey(format) ?: inferKey(trimmed) ?: return false
        if (key !in enabled) return false

        return true
    }

    /**
     * Mapea `DorsarixCodeFormat` → key string del filtro.
     * Devuelve null si el formato es desconocido.
     */
    private fun formatKey(format: DorsarixCodeFormat?): String? = when (format) {
        DorsarixCodeFormat.EAN_13 -> "EAN_13"
        DorsarixCodeFormat.EAN_8 -> "EAN_8"
        DorsarixCodeFormat.CODE_128 -> "CODE_128"
        DorsarixCodeFormat.CODE_39 -> "CODE_39"
        DorsarixCodeFormat.QR_CODE -> "QR_CODE"
        DorsarixCodeFormat.DATA_MATRIX -> "DATA_MATRIX"
        // UPC-E shares the UPC_A key, so the UPC-A chip controls both formats.
        DorsarixCodeFormat.UPC_A,
        DorsarixCodeFormat.UPC_E -> "UPC_A"
        DorsarixCodeFormat.CODE_93 -> "CODE_93"
        DorsarixCodeFormat.ITF -> "ITF"
        else -> null
    }

    /**
     * Inferencia heurística del formato basándose en la estructura
     * del string, cuando el formato detectado no se reconoce.
     *
     * Reglas en orden:
     *  1. Sólo dígitos, longitud 8 o 13 → EAN_13.
     *  2. No empieza con `{` y tiene hasta 20 chars → CODE_128.
     *  3. Cualquier otra cosa → QR_CODE.
     */
    private fun inferKey(barcode: String): String? {
        val clean = barcode.trim()
        val len = clean.length
        val allDigits = clean.all { it.isDigit() }

        return when {
            // This check must come before the CODE_128 rule, or short digit codes would match that
            // rule first. Both 8 and 13 digits map to EAN_13, so "12345678" is filtered by the
            // EAN-13 chip and never by EAN-8.
            len in setOf(8, 13) && allDigits -> "EAN_13"
            // "ABC-123" maps to CODE_128. A 21-character string, or any string starting with "{",
            // falls through to QR_CODE.
            !clean.startsWith("{") && len <= 20 -> "CODE_128"
            else -> "QR_CODE"
        }
    }
}
