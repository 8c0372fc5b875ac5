/*
 * Sealed set of two events: enter the app, or show a text message.
 */
package com.dorsarix.app.ui

sealed class DeviceActivationEvent {
    data object EnterApp : DeviceActivationEvent()
    data class ShowMessage(val text: String) : DeviceActivationEvent()
}
