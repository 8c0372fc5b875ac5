/*
 * Drives the Ozon FBO supply screens through StartDriver against the portal from ozonPortal. Each
 * test checks both what the screens show and what the portal's state recorded. Screens are reached
 * by taps, keys, scans and list picks, and settle gives the background calls time to finish before
 * describe reads the screen. One test points the session at a closed port to show that scans are
 * queued locally and sent before the next command.
 */
package com.dorsarix.app.marketplace.ozon

import android.content.Context
import com.dorsarix.app.Screen
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import com.dorsarix.app.testing.PortalTry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Ozon supplies (FBO cargo): list, detail, cargo menu, settings, scan and info, against the portal stand-in. */
@RunWith(RobolectricTestRunner::class)
class OzonCargoTest {
    /**
     * Reads ozon.supplies[index].assembly from the portal's state JSON; getJSONObject throws if
     * any step is missing, which fails the test.
     */
    private fun assembly(portal: PortalTry, index: Int) =
        portal.state().getJSONObject("ozon").getJSONArray("supplies").getJSONObject(index).getJSONObject("assembly")

    private fun box(portal: PortalTry, index: Int, box: Int) = assembly(portal, index).getJSONArray("boxes").getJSONObject(box)

    /**
     * The screen text is the assertion message, so a failure prints what was shown.
     */
    private fun assertShows(text: String, screen: String) = assertTrue(screen, screen.contains(text))

    @Test
    fun suppliesListAndDetailClearAndDeleteABox() {
        ozonPortal().use { portal ->
            val d = openOzon(portal)
            d.run("tap ozonChooseFboButton")
            d.settle(1500)
            assertShows("#5002 · 2000012346", d.describe())
            d.pick("ozonSuppliesListView", 1)
            assertEquals(Screen.OZON_SUPPLY_DETAIL, d.activity.session.currentScreen)
            assertShows("Продолжить сборку", d.describe())

            d.pick("ozonSupplyCargoesListView", 1)
            d.run("tap ozonSupplyDeleteBoxHeaderButton")
            assertShows("Очистить или удалить короб?", d.describe())
            // button3 is the dialog's neutral button, which clears the box; button1, the positive
            // one, deletes it further down.
            d.run("tap button3")
            d.settle(1500)
            assertShows("toast: 2 очищен", d.describe())
            // The box is emptied on the portal, not removed: the delete below still leaves one of
            // two boxes.
            assertEquals(0, box(portal, 1, 1).getJSONArray("items").length())

            d.pick("ozonSupplyCargoesListView", 1)
            d.run("tap ozonSupplyDeleteBoxHeaderButton")
            d.run("tap button1")
            d.settle(1500)
            assertShows("toast: 2 удалён", d.describe())
            assertEquals(1, assembly(portal, 1).getJSONArray("boxes").length())
        }
    }

    @Test
    fun cargoMenuSettingsAndFinish() {
        ozonPortal().use { portal ->
            val d = openOzon(portal)
            d.run("tap ozonChooseFboButton")
            d.pick("ozonSuppliesListView", 1)
            d.run("tap ozonSupplyAddCargoButton")
            d.settle(2000)
            assertEquals(Screen.OZON_CARGO_SCAN, d.activity.session.currentScreen)
            // Back from the scan screen lands on the cargo menu, whose title is checked next.
            d.run("key Back")
            d.settle(1500)
            assertShows("ozonCargoMenuTitleText: 2000012346 2/2", d.describe())

            // Menu key 2 opens the settings, key 1 the scan screen and key 4 the finish prompt, as
            // the steps below show.
            d.run("key 2")
            d.run("tap ozonCargoSettingsControlledRadio")
            assertShows("toast: Режим сохранён", d.describe())
            val prefs = d.activity.getSharedPreferences("ozon_settings", Context.MODE_PRIVATE)
            // The chosen mode is kept in the ozon_settings preferences under scan_mode.
            assertEquals("controlled", prefs.getString("scan_mode", null))
            d.run("key Back")
            d.run("key 1")
            d.settle(1500)
            // Controlled mode: items go in the box by the put button (fast mode packs on the scan).
            assertShows("ozonCargoScanPutButton", d.describe())

            d.run("key Back")
            d.settle(1500)
            d.run("key 4")
            // Finishing is confirmed with the positive button and reported to the portal as status
            // completed.
            d.run("tap button1")
            d.settle(2500)
            assertShows("toast: Сборка завершена", d.describe())
            assertEquals(Screen.OZON_SUPPLY_DETAIL, d.activity.session.currentScreen)
            assertEquals("completed", assembly(portal, 1).getString("status"))
        }
    }

    /** The cargo menu of a supply that can't be loaded shows why and stays, rather than sending the user back. */
    @Test
    fun cargoMenuShowsALoadFailureAndStays() {
        ozonPortal().use { portal ->
            val d = openOzon(portal)
            // Opening and closing a ServerSocket on port 0 yields a free port that nothing listens
            // on, so each request to that base URL fails to connect.
            DorsarixSessionRepository(d.activity).saveBaseUrl("http://portal.test:${java.net.ServerSocket(0).use { it.localPort }}")
            // The supply id is set straight on the session and the menu is opened by navigate,
            // skipping the lists.
            d.activity.session.ozonSupplyOrderId = 5002
            d.activity.navigate(Screen.OZON_CARGO_MENU)
            d.settle(2000)
            assertEquals(Screen.OZON_CARGO_MENU, d.activity.session.currentScreen)
            assertShows("Failed to connect to portal.test", d.describe())
        }
    }

    @Test
    fun cargoScanLabelsPacksMarksRemovesAndClosesBoxes() {
        ozonPortal().use { portal ->
            val d = openOzon(portal)
            d.run("tap ozonChooseFboButton")
            d.pick("ozonSuppliesListView", 0)
            assertShows("Начать заполнение", d.describe())
            d.run("tap ozonSupplyAddCargoButton")
            d.settle(2500)
            assertEquals(Screen.OZON_CARGO_SCAN, d.activity.session.currentScreen)
            // Starting to fill the supply switches its assembly to in_progress on the portal.
            assertEquals("in_progress", assembly(portal, 0).getString("status"))

            // Planned boxes: an item before the box label is refused with the label prompt.
            d.run("scan 4600000000103")
            d.settle(1000)
            assertShows("Отсканируйте этикетку: Короб 1 7001", d.describe())
            d.run("scan CARGO-77001")
            d.settle(1500)
            assertShows("Этикетка принята, сканируйте товары", d.describe())
            // Accepting the label sets label_confirmed on the first box at the portal.
            assertTrue(box(portal, 0, 0).getBoolean("label_confirmed"))

            // Typing the code and pressing Enter adds the item just as a scan would.
            d.run("type ozonCargoScanBarcodeInput 4600000000103")
            d.run("key Enter")
            d.settle(1500)
            assertEquals("sku-601", box(portal, 0, 0).getJSONArray("items").getJSONObject(0).getString("item_key"))

            // This product needs a DataMatrix marking: the screen asks for it, and the item is
            // stored with that marking once it is scanned.
            d.run("scan 4600000000110")
            d.settle(1000)
            assertShows("Отсканируйте DataMatrix", d.describe())
            d.run("scan 0104600000001103215WATER00001")
            d.settle(1500)
            val water = box(portal, 0, 0).getJSONArray("items").getJSONObject(1)
            assertEquals("0104600000001103215WATER00001", water.getJSONArray("markings").getString(0))
            assertShows("ozonCargoScanBoxStatsText: В коробе: 2 шт.", d.describe())

            // Removing row 0 needs the positive confirm and leaves one item on the portal.
            d.pick("ozonCargoScanBoxListView", 0)
            d.run("tap ozonCargoScanDeleteItemButton")
            d.run("tap button1")
            d.settle(1500)
            assertShows("Товар удалён", d.describe())
            assertEquals(1, box(portal, 0, 0).getJSONArray("items").length())

            // Adding a box moves current_box to 2, and the new box again asks for its label first.
            d.run("tap ozonCargoScanAddBoxButton")
            d.run("tap button1")
            d.settle(1500)
            assertEquals(2, assembly(portal, 0).getInt("current_box"))
            assertShows("Отсканируйте этикетку: Короб 2 7002", d.describe())

            d.run("key Back")
            d.settle(1500)
            // Menu key 3 opens the info screen, which shows the order and its synced state.
            d.run("key 3")
            d.settle(2000)
            val info = d.describe()
            assertEquals(Screen.OZON_CARGO_INFO, d.activity.session.currentScreen)
            assertShows("Заказ: 2000012345", info)
            assertShows("Синхронизировано", info)
        }
    }

    @Test
    fun cargoScanOfflineIsQueuedAndSentBeforeTheNextCommand() {
        ozonPortal().use { portal ->
            val d = openOzon(portal)
            d.run("tap ozonChooseFboButton")
            d.pick("ozonSuppliesListView", 0)
            d.run("tap ozonSupplyAddCargoButton")
            d.settle(2500)
            assertEquals(Screen.OZON_CARGO_SCAN, d.activity.session.currentScreen)

            // The portal stops answering: a port that nothing listens on.
            val session = DorsarixSessionRepository(d.activity)
            val closedPort = java.net.ServerSocket(0).use { it.localPort }
            session.saveBaseUrl("http://portal.test:$closedPort")
            d.run("scan CARGO-77001")
            d.settle(1500)
            // Two typed scans of the same product follow the label while offline.
            repeat(2) {
                d.run("type ozonCargoScanBarcodeInput 4600000000103")
                d.run("key Enter")
                d.settle(1500)
            }
            // Three commands wait in the queue, the label and the two products, while the local
            // box already counts two.
            assertShows("Не отправлено: 3", d.describe())
            assertShows("ozonCargoScanBoxStatsText: В коробе: 2 шт.", d.describe())
            // Nothing reached the portal: its box still lacks the label and the items.
            assertFalse(box(portal, 0, 0).getBoolean("label_confirmed"))
            assertEquals(0, box(portal, 0, 0).getJSONArray("items").length())
            // The local rules refuse what the portal would: both units are already in boxes.
            d.run("type ozonCargoScanBarcodeInput 4600000000103")
            d.run("key Enter")
            d.settle(1000)
            assertShows("Все единицы товара уже разложены", d.describe())

            // Back online, the queue goes out (as one snapshot) before the next scan is sent.
            session.saveBaseUrl(portal.baseUrl)
            // The marked product first asks for its DataMatrix; sending the marking is the command
            // that flushes the queue.
            d.run("scan 4600000000110")
            d.settle(1000)
            d.run("scan 0104600000001103215WATER00001")
            d.settle(2000)
            // The queued label and both units are now on the portal, merged into one line of
            // quantity 2, and the marking follows as the second line.
            val items = box(portal, 0, 0).getJSONArray("items")
            assertTrue(box(portal, 0, 0).getBoolean("label_confirmed"))
            assertEquals(2, items.getJSONObject(0).getInt("quantity"))
            assertEquals("0104600000001103215WATER00001", items.getJSONObject(1).getJSONArray("markings").getString(0))
            // With the queue empty, the unsent count is no longer shown.
            assertFalse(d.describe().contains("Не отправлено"))
        }
    }
}
