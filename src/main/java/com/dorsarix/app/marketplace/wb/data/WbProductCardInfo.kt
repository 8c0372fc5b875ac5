package com.dorsarix.app.marketplace.wb.data

/** WB product-card display fields for the order list. */
data class WbProductCardInfo(
    val title: String = "",
    val vendorCode: String = "",
    val photoUrl: String = "",
    val techSize: String = "",
    val color: String = "",
)
