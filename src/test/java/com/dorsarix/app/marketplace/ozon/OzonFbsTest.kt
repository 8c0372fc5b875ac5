/*
 * Walks the Ozon chooser and the FBS postings flow through StartDriver and checks the screens
 * against the portal's recorded state. The hub lists postings synced from the portal, and a
 * scanned barcode opens batch assembly for its posting even when the hub has not synced it. Batch
 * assembly attaches markings, saves labels under the app's external files and moves to the next
 * posting; once none are left, the assemble button confirms the carriage.
 */
package com.dorsarix.app.marketplace.ozon

import com.dorsarix.app.Screen
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Ozon chooser and FBS postings: hub, lookup by barcode, batch assembly, carriage, against the portal stand-in. */
@RunWith(RobolectricTestRunner::class)
class OzonFbsTest {
    private fun assertShows(text: String, screen: String) = assertTrue(screen, screen.contains(text))

    @Test
    fun chooserCountsPendingWorkOfBothModes() {
        ozonPortal().use { portal ->
            val d = openOzon(portal)
            // The chooser counts waiting FBS postings and FBO supplies from the portal data: two
            // of each.
            assertShows("FBS: 2, FBO: 2. Выберите режим.", d.describe())
            d.run("tap ozonChooseFbsButton")
            d.settle(1500)
            assertEquals(Screen.OZON_FBS_HUB, d.activity.session.currentScreen)
            d.run("key Back")
            d.settle(1500)
            d.run("tap ozonChooseFboButton")
            d.settle(1500)
            assertEquals(Screen.OZON_SUPPLIES, d.activity.session.currentScreen)
        }
    }

    @Test
    fun hubListsSyncedPostingsAndFindsANewOneByItsBarcode() {
        ozonPortal().use { portal ->
            val d = openOzon(portal)
            d.run("tap ozonChooseFbsButton")
            d.settle(2000)
            val hub = d.describe()
            assertShows("11110000-0001-1", hub)
            assertShows("11110000-0002-1", hub)
            assertShows("Собрано 0 из 2", hub)

            // A posting that reached the portal after the hub's sync is found by lookup-barcode.
            val state = portal.state()
            state.getJSONObject("ozon").getJSONArray("postings").put(
                JSONObject(
                    """{"posting_number": "11110000-0003-1", "order_number": "11110000-0003", "status": "awaiting_packaging",
                        "product_title": "Вилка", "scan_barcodes": ["4600000000035"],
                        "products": [{"sku": 703, "name": "Вилка", "quantity": 1}]}""",
                ),
            )
            portal.load(state)
            // The product barcode of the new posting is enough to open its batch assembly.
            d.run("scan 4600000000035")
            d.settle(2500)
            assertEquals(Screen.OZON_FBS_BATCH_ASSEMBLY, d.activity.session.currentScreen)
            val batch = d.describe()
            assertShows("ozonFbsBatchPostingInfoText: 11110000-0003-1", batch)
            assertShows("ozonFbsBatchProductNameText: Вилка", batch)
        }
    }

    @Test
    fun batchAssemblyAttachesMarkingShipsSavesLabelAndConfirmsCarriage() {
        ozonPortal().use { portal ->
            val d = openOzon(portal)
            d.run("tap ozonChooseFbsButton")
            d.settle(2000)
            d.run("tap ozonFbsHubAssembleButton")
            d.settle(2500)
            assertShows("ozonFbsBatchPostingInfoText: 11110000-0001-1", d.describe())
            // Esc leaves batch assembly and returns to the hub.
            d.escape()
            assertEquals(Screen.OZON_FBS_HUB, d.activity.session.currentScreen)

            d.run("tap ozonFbsHubAssembleButton")
            d.settle(2500)
            // A code matching no posting is refused with a toast naming it, and assembly stays
            // open for the next scan.
            d.run("scan NO-SUCH-CODE")
            d.settle(2000)
            assertShows("toast: Не найдено: отправление по коду NO-SUCH-CODE", d.describe())
            // The first posting's product barcode, then its marking, are scanned before the label
            // is printed.
            d.run("scan 4600000000011")
            d.settle(2000)
            d.run("scan 0104600000000011215MARK0001")
            d.settle(2000)
            d.run("tap ozonFbsBatchPrintLabelButton")
            d.settle(4000)
            assertShows("toast: Этикетка сохранена: label_11110000-0001-1.pdf", d.describe())
            // By the time the label is saved, the portal shows the posting as awaiting_deliver
            // with the scanned marking on its first product.
            val first = portal.state().getJSONObject("ozon").getJSONArray("postings").getJSONObject(0)
            assertEquals("awaiting_deliver", first.getString("status"))
            assertEquals(
                "0104600000000011215MARK0001",
                first.getJSONArray("products").getJSONObject(0).getJSONArray("marking_units").getJSONObject(0).getString("code"),
            )
            val label = File(d.activity.getExternalFilesDir(null), "ozon_labels/label_11110000-0001-1.pdf")
            // The saved file is expected to be a PDF, checked by its %PDF header.
            assertTrue(label.readText().startsWith("%PDF"))

            // The next posting opened by itself; Enter closes it (shipped) and, with none left, returns to the hub.
            assertShows("ozonFbsBatchPostingInfoText: 11110000-0002-1", d.describe())
            d.run("key Enter")
            d.settle(3000)
            assertEquals(Screen.OZON_FBS_HUB, d.activity.session.currentScreen)
            // Both postings now count as assembled in the hub.
            assertShows("Собрано 2 из 2", d.describe())
            // With nothing left to assemble, the same button confirms the carriage, which holds
            // both posting numbers.
            d.run("tap ozonFbsHubAssembleButton")
            d.settle(2500)
            assertShows("toast: Отгрузка подтверждена", d.describe())
            val carriage = portal.state().getJSONObject("ozon").getJSONArray("carriages").getJSONObject(0)
            assertEquals(2, carriage.getJSONArray("posting_numbers").length())
        }
    }
}
