/*
 * Display data for one supply box row, with flags for allowed actions.
 */
package com.dorsarix.app.marketplace.ozon.ui

data class OzonSupplyBoxRow(
    val title: String,
    val subtitle: String,
    val openable: Boolean,
    val boxNumber: Int = 0,
    val deletable: Boolean = false,
    val clearable: Boolean = false,
)
