/*
 * Receives FCM callbacks and routes them. New tokens are trimmed and handed to DorsarixFcmManager
 * on a background coroutine. Incoming messages are turned into a title and body and shown through
 * DorsarixPushNotifications. Messages of type "wb_new_supply" get localized text built from their
 * data fields. Other messages use the notification payload first, then the data "title" and "body"
 * keys.
 */
package com.dorsarix.app.dorsarix.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dorsarix.app.AppLocale
import com.dorsarix.app.R
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class DorsarixFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * SupervisorJob stops one failed launch from cancelling the other jobs in this scope.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The manager is resolved lazily from the Hilt singleton graph on first use, when
     * applicationContext is available.
     */
    private val fcmManager by lazy {
        EntryPointAccessors.fromApplication(
            applicationContext,
            FcmServiceEntryPoint::class.java,
        ).fcmManager()
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        serviceScope.launch {
            fcmManager.onTokenRefresh(token.trim())
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val type = message.data["type"]
        val title: String
        val body: String
        if (type == "wb_new_supply") {
            val (wbTitle, wbBody) = wbNewSupplyMessage(message.data)
            title = wbTitle
            body = wbBody
        } else {
            val notification = message.notification
            title = notification?.title ?: message.data["title"] ?: ""
            // The body falls back to the title when it is absent; a blank body from the
            // notification payload is replaced by the title further down.
            body = notification?.body ?: message.data["body"] ?: title
        }
        // Messages with nothing to display are dropped, and no notification is posted.
        if (title.isBlank() && body.isBlank()) return
        DorsarixPushNotifications.showAdminMessage(
            applicationContext,
            title,
            body.ifBlank { title },
        )
    }

    private fun wbNewSupplyMessage(data: Map<String, String>): Pair<String, String> {
        val ctx = AppLocale.wrap(applicationContext)
        // A missing or non-numeric count becomes 0 and selects an "empty" variant. For example,
        // orders_count "3" with supply_name " A " gives the named body with "A" and 3.
        val count = data["orders_count"]?.toIntOrNull() ?: 0
        val supplyName = data["supply_name"]?.trim().orEmpty()
        val title = ctx.getString(R.string.wb_push_new_supply_title)
        val body = when {
            count <= 0 && supplyName.isNotEmpty() ->
                ctx.getString(R.string.wb_push_new_supply_empty_named, supplyName)
            count <= 0 -> ctx.getString(R.string.wb_push_new_supply_empty)
            supplyName.isNotEmpty() -> ctx.getString(
                R.string.wb_push_new_supply_body_named,
                supplyName,
                count,
            )
            else -> ctx.getString(R.string.wb_push_new_supply_body, count)
        }
        return title to body
    }
}
