/*
 * Scanning modes a vision config can select, from MARKING to ALL.
 */
package com.dorsarix.vision.api

enum class DorsarixScanMode {
    MARKING,
    RETAIL,
    WAREHOUSE,
    DOCUMENTS,
    ORDER_PICKING,
    INVENTORY,
    ALL
}
