/*
 * Robolectric UI tests that drive MainActivity through StartDriver text commands ("tap", "key",
 * "scan", "type") and check the current screen enum and the describe() dump, whose lines read
 * "viewId: text". Each wbTry test gets its own PortalTry server, loaded from wb-portal.json, with
 * the device activated before the activity is resumed. openSupply walks from HOME to the WB supply
 * list. changeWb posts an edited portal state, and the screen only shows that data after a refresh
 * tap or a fresh entry. row finds a visible recycler row by its id text. The last test bypasses
 * the UI and feeds a push message straight to the messaging service.
 */
package com.dorsarix.app.marketplace.ui

import android.app.Notification
import android.app.NotificationManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.StartDriver
import com.dorsarix.app.dorsarix.push.DorsarixFirebaseMessagingService
import com.dorsarix.app.marketplace.wb.data.WbTokenRepository
import com.dorsarix.app.testing.PortalTry
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A WB try through the portal: the device activated on the stand-in loaded with wb-portal.json, MainActivity at HOME. */
internal fun wbTry(block: (PortalTry, StartDriver) -> Unit) =
    PortalTry(File("src/test/resources/wb-portal.json").readText()).use { portal ->
        portal.activate("wb-device")
        // The driver is resumed only after activation, so the activity starts as an already
        // activated device.
        block(portal, StartDriver.resume().apply { settle(1000) })
    }

/** HOME → Marketplaces → 2 (WB): the supply list; then [supplyQr] scanned opens its orders hub. */
internal fun StartDriver.openSupply(supplyQr: String? = null) {
    run("tap homeMarketplaceButton")
    // On the marketplace chooser, key 2 picks WB and key 1 picks Ozon, as
    // chooserDigitsOpenOzonOrWb checks.
    run("key 2")
    // The wait lets the supply sync fill the list before a scan is sent to it.
    settle(2500)
    // With no QR the driver stays on the list, unless a single open supply opens its hub by
    // itself, as aLoneSupplyOpensOnceAndBackStaysOnTheList shows.
    if (supplyQr != null) run("scan $supplyQr").also { settle(2500) }
}

/** Changes the stand-in's WB data as the marketplace would between two syncs. */
private fun PortalTry.changeWb(change: (JSONObject) -> Unit) {
    // The whole state is read, only its "wb" object is edited in place, and everything is posted
    // back, so devices and activation attempts keep their current values.
    val state = state().apply { change(getJSONObject("wb")) }
    (URL("http://127.0.0.1:$port/__state").openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        outputStream.use { it.write(state.toString().toByteArray()) }
        // check throws IllegalStateException on any status other than 200, which fails the calling
        // test.
        check(responseCode == 200)
    }
}

/** The row of the hub's orders or the picker's supplies whose id reads [id]. */
private fun StartDriver.row(recyclerId: Int, id: String): View {
    val recycler = activity.findViewById<RecyclerView>(recyclerId)
    // Only rows attached to the RecyclerView are searched, so rows scrolled out of view are not
    // found, and first throws NoSuchElementException when nothing matches.
    return (0 until recycler.childCount).map { recycler.getChildAt(it) }.first { row ->
        listOf(R.id.wbOrderItemId, R.id.wbSupplyIdText).any { row.findViewById<TextView>(it)?.text == id }
    }
}

/**
 * Every wbTry test builds its own PortalTry and activity, so portal changes made in one test do
 * not reach another.
 */
@RunWith(RobolectricTestRunner::class)
class WbScreensTest {
    @Test
    fun chooserDigitsOpenOzonOrWb() = wbTry { _, driver ->
        driver.run("tap homeMarketplaceButton")
        val chooser = driver.describe()
        assertEquals(Screen.MARKETPLACE_CHOOSE, driver.activity.session.currentScreen)
        // Passing the dump as the assertion message prints the whole screen when the check fails.
        assertTrue(chooser, "marketplaceChooseWbButton: Wildberries" in chooser && "marketplaceChooseOzonButton: Ozon" in chooser)

        driver.run("key 1")
        assertEquals(Screen.OZON_CHOOSE, driver.activity.session.currentScreen)
        // Back from the Ozon screen returns to the chooser, so key 2 is read there again.
        driver.run("key Back")
        driver.run("key 2")
        assertEquals(Screen.WB_SUPPLIES, driver.activity.session.currentScreen)
    }

    @Test
    fun supplyPickerListsSyncsAndOpensAPickedOrScannedSupply() = wbTry { portal, driver ->
        driver.openSupply()
        val list = driver.describe()
        // Only WB-GI-1 and WB-GI-2 come from the initial portal data.
        assertTrue(list, "wbSupplyIdText: WB-GI-1" in list && "wbSupplyIdText: WB-GI-2" in list && "WB-GI-3" !in list)

        // The new open supply sits on the portal only; the list stays as it was until the update
        // button below syncs again.
        portal.changeWb { it.getJSONArray("supplies").put(JSONObject("""{"id": "WB-GI-3", "name": "Ночь", "status": "open"}""")) }
        driver.run("tap wbSuppliesUpdateButton")
        driver.settle(2500)
        assertTrue(driver.describe().contains("wbSupplyIdText: WB-GI-3"))

        // WB-GI-9 is not a listed supply, so the scan shows a toast and the list stays open.
        driver.run("scan WB-GI-9")
        assertTrue(driver.describe().contains("toast: QR-код не относится к поставке"))
        driver.run("scan WB-GI-2")
        driver.settle(2500)
        val scanned = driver.describe()
        // A scanned known supply opens its hub, titled with its id and holding its own order
        // 900002.
        assertTrue(scanned, "marketplaceTitleText: WB-GI-2" in scanned && "wbOrderItemId: 900002" in scanned)

        driver.run("key Back")
        // Back leads to the list again, and a tapped row opens WB-GI-1 with its order 900001, so
        // scanning and picking reach the same hub.
        driver.row(R.id.wbSuppliesRecycler, "WB-GI-1").performClick()
        driver.settle(2500)
        val picked = driver.describe()
        assertTrue(picked, "marketplaceTitleText: WB-GI-1" in picked && "wbOrderItemId: 900001" in picked)
    }

    /** A lone open supply opens by itself on the first entry only: Back from its hub stays on the list. */
    @Test
    fun aLoneSupplyOpensOnceAndBackStaysOnTheList() = wbTry { portal, driver ->
        portal.changeWb { it.getJSONArray("supplies").getJSONObject(1).put("status", "closed") }
        // With the second supply closed only one open supply remains, so entering the list goes
        // straight on to its hub.
        driver.openSupply()
        assertEquals(Screen.MARKETPLACE_HUB, driver.activity.session.currentScreen)
        driver.run("key Back")
        driver.settle(2500)
        // After Back and a full sync wait, the list stays on screen instead of reopening the lone
        // supply.
        assertEquals(Screen.WB_SUPPLIES, driver.activity.session.currentScreen)
    }

    @Test
    fun hubShowsOrderRowsSyncsAndOpensTheOrderDetail() = wbTry { portal, driver ->
        driver.openSupply("WB-GI-1")
        val hub = driver.describe()
        assertTrue(hub, "wbOrderItemPartA: 2316480011" in hub && "wbOrderItemProduct: MUG-W • 42" in hub)
        // Order 900003 must be absent before the portal change, so its later appearance proves the
        // refresh.
        assertTrue(hub, "wbOrderItemStatus: На сборке" in hub && "wbOrderItemId: 900003" !in hub)

        // The first order is copied through a toString round trip, so setting the new id and
        // sticker fields leaves the original row unchanged.
        portal.changeWb { wb ->
            wb.getJSONArray("orders").put(
                JSONObject(wb.getJSONArray("orders").getJSONObject(0).toString())
                    .put("id", 900003).put("stickerNumber", "2316480033").put("stickerBarcode", "!wMGvSbXz"),
            )
        }
        driver.run("tap marketplaceRefreshButton")
        driver.settle(2500)
        assertTrue(driver.describe().contains("wbOrderItemId: 900003"))

        // Tapping order 900001 opens its detail screen, which shows product title, size and colour
        // next to the order id and sticker number.
        driver.row(R.id.marketplaceOrdersRecycler, "900001").performClick()
        driver.settle(2000)
        val detail = driver.describe()
        assertEquals(Screen.WB_ORDER_DETAIL, driver.activity.session.currentScreen)
        assertTrue(detail, "wbOrderDetailTitle: Кружка белая" in detail && "wbOrderDetailOrderId: Заказ: 900001 2316480011" in detail)
        assertTrue(detail, "wbOrderDetailSize: Размер: 42" in detail && "wbOrderDetailColor: Цвет: белый" in detail)
    }

    /** With no supply picked the hub shows the stored orders, and a refresh ends with its button free again. */
    @Test
    fun hubWithoutASupplyEndsItsRefresh() = wbTry { _, driver ->
        driver.activity.navigate(Screen.MARKETPLACE_HUB, true)
        driver.settle(1500)
        driver.run("tap marketplaceRefreshButton")
        driver.settle(2500)
        // An enabled button shows that the refresh finished and did not leave the button locked.
        assertTrue(driver.activity.findViewById<View>(R.id.marketplaceRefreshButton).isEnabled)
    }

    @Test
    fun wbSettingsRefuseTheActivationCodeAndSaveAScannedToken() = wbTry { portal, driver ->
        driver.openSupply()
        // With two open supplies openSupply stays on the list, and key 1 there opens WB settings.
        driver.run("key 1")
        val settings = driver.describe()
        assertEquals(Screen.WB_SETTINGS, driver.activity.session.currentScreen)
        assertTrue(settings, "wbServerUrlEditText: ${portal.baseUrl}" in settings && "wbDorsarixInfoText: Склад" in settings)

        driver.run("type wbActivationCodeEditText ABCD1234EFGH")
        driver.run("tap wbActivateButton")
        driver.settle(1500)
        // The typed code reaches the portal as one recorded activation attempt, which the portal
        // refuses.
        assertEquals(1, portal.state().getJSONArray("activation_attempts").length())
        assertTrue(driver.describe().contains("wbSettingsStatusText: Лицензия для этого устройства не активна"))

        // A WB settings QR: token and sandbox stored; the test connection goes through the portal (its
        // heartbeat), whose marketplace config then drops the direct token, as the portal holds the WB key.
        driver.run("""scan {"apiToken": "wb-token", "sandbox": true}""")
        driver.settle(1500)
        val tested = driver.describe()
        assertTrue(tested, "wbSettingsStatusText: Подключение в порядке" in tested)
        // The connection check is recorded by the portal as exactly one heartbeat of the activated
        // device.
        assertEquals(1, portal.state().getJSONArray("devices").getJSONObject(0).getInt("heartbeats"))
        val tokens = WbTokenRepository(RuntimeEnvironment.getApplication())
        // After the portal config applies, the stored token is empty while the sandbox flag from
        // the QR stays true.
        assertEquals("" to true, tokens.apiToken to tokens.isSandboxEnabled())
    }

    @Test
    fun wbNewSupplyPushIsShownAsItsNotification() {
        // Robolectric builds and creates the service on its own, so this test needs no portal or
        // activity.
        val service = Robolectric.buildService(DorsarixFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(
            RemoteMessage.Builder("dorsarix@fcm.googleapis.com")
                .addData("type", "wb_new_supply").addData("orders_count", "3").addData("supply_name", "WB-GI-7").build(),
        )

        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // single() fails when zero notifications or more than one are posted, and the title and
        // text are read from the notification extras.
        val shown = shadowOf(manager).allNotifications.single().extras
        assertEquals("Новая поставка", shown.getString(Notification.EXTRA_TITLE))
        // The text joins supply_name and orders_count, so "WB-GI-7" and "3" give "WB-GI-7: заказов
        // 3".
        assertEquals("WB-GI-7: заказов 3", shown.getCharSequence(Notification.EXTRA_TEXT).toString())
    }
}
