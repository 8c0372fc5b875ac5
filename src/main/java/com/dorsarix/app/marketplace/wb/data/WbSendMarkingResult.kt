/*
 * Carries two outcome flags and a message, with validationMessage left blank unless one is given.
 */
package com.dorsarix.app.marketplace.wb.data

data class WbSendMarkingResult(
    val sent: Boolean,
    val wbAccepted: Boolean,
    val message: String,
    val validationMessage: String = "",
)
