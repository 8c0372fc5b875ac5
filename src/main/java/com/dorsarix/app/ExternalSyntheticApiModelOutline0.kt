/*
 * Wraps the NotificationChannel constructor; the no-argument m does nothing.
 */
package com.dorsarix.app

import android.app.NotificationChannel

object ExternalSyntheticApiModelOutline0 {
    fun m(
        id: String,
        name: CharSequence,
        importance: Int,
    ): NotificationChannel {
        return NotificationChannel(id, name, importance)
    }

    fun m() {}
}
