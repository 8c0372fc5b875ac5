package com.dorsarix.app.marketplace.wb.data

/** Сводка маркировки по сборочному заданию. */
data class WbOrderMarkingInfo(
    val orderId: Long,
    val supplierStatus: String,
    val localMarkingRaw: String,
    val remoteSgtin: String,
    val displayMarking: String,
    val wbSgtinFilled: Boolean,
    val wbValidationMessage: String,
    val metaDetailsSummary: String
)
