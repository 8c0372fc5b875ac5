/*
 * One supply row: id, display text, and assembled and total counts.
 */
package com.dorsarix.app.marketplace.ui

data class WbSupplyListItem(
    val id: String,
    val progressLine: String,
    val assembled: Int,
    val total: Int,
)
