/*
 * Assembly screen events: a message to show, or the NavigateHub signal.
 */
package com.dorsarix.app.marketplace.ozon.fbs.ui

sealed class OzonFbsAssemblyEvent {
    data class ShowMessage(val text: String) : OzonFbsAssemblyEvent()
    data object NavigateHub : OzonFbsAssemblyEvent()
}
