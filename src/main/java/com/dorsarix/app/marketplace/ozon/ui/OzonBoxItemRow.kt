/*
 * Holds one row's key, display texts and a quantity that defaults to zero.
 */
package com.dorsarix.app.marketplace.ozon.ui

data class OzonBoxItemRow(
    val itemKey: String,
    val title: String,
    val subtitle: String,
    val quantity: Int = 0,
)
