/*
 * Runs the collection-document jobs through StartDriver against a portal seeded with doc-1, a
 * document of this device with one line. start activates tok-1, resumes at COLLECTION_HOME and
 * waits for the list. The checks read both the portal through JobSteps.record and collection.db
 * through JobSteps.query. The tests cover the list and an offline-created document flushed from
 * collection_outbox, settings and scanning with an offline scan flushed on return, and the info
 * screen.
 */
package com.dorsarix.app.collection

import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.StartDriver
import com.dorsarix.app.testing.JobSteps
import com.dorsarix.app.testing.PortalTry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Collection documents, each job from the document list, on documents in the portal
 * stand-in or created through the app. The jobs begin at COLLECTION_HOME.
 */
@RunWith(RobolectricTestRunner::class)
class CollectionJobsTest {
    /**
     * doc-1 allows EAN_13 and CODE_128 and already has one line. The portal's line count therefore
     * starts at 1, and each accepted scan adds one.
     */
    private val data = """
        {"devices": [{"id": 1, "uuid": "dev-1", "name": "ТСД", "token": "tok-1", "company_id": 7}],
         "companies": [{"id": 7, "name": "Север"}],
         "collection_documents": [
           {"uuid": "doc-1", "title": "Ряд A", "scan_mode": "fast", "barcode_formats": ["EAN_13", "CODE_128"],
            "status": "active", "device_id": 1,
            "lines": [{"line_number": 1, "barcode": "4600000000011", "client_scan_id": "c-1"}]}]}
    """

    private fun start(portal: PortalTry): StartDriver {
        portal.activate("tok-1")
        val driver = StartDriver.resume(Screen.COLLECTION_HOME)
        // Waits about five seconds at most and returns even if the list is still empty.
        repeat(10) { if (JobSteps.rows(driver, R.id.collectionListView).isEmpty()) driver.settle(500) }
        return driver
    }

    /**
     * Counts doc-1's lines on the portal. A repeated barcode adds a line, so this counts scans,
     * not distinct codes.
     */
    private fun lines(portal: PortalTry) = JobSteps.record(portal, "collection_documents", "doc-1").getJSONArray("lines").length()

    @Test
    fun documentListAndNewDocumentWithPendingSync() {
        PortalTry(data).use { portal ->
            val driver = start(portal)
            // The single row shows the title and the one seeded line.
            assertEquals(listOf("Ряд A · 1 шт."), JobSteps.rows(driver, R.id.collectionListView))
            assertEquals(listOf("doc-1"), JobSteps.query("collection.db", "SELECT uuid FROM collection_documents"))

            // Out of coverage the new document is stored, queued and opened; its info shows it pending.
            JobSteps.offline()
            driver.run("tap collectionStartFabButton")
            driver.settle(1500)
            assertEquals(Screen.COLLECTION_MENU, driver.activity.session.currentScreen)
            // The new document's uuid is read from the session, because its portal record can only
            // be checked after the flush.
            val uuid = driver.activity.session.currentCollectionDocumentUuid
            // While offline, the creation waits in collection_outbox as a row of type create.
            assertEquals(listOf("create"), JobSteps.query("collection.db", "SELECT type FROM collection_outbox"))
            driver.run("tap collectionMenuInfoButton")
            driver.settle(1000)
            driver.describe().let { assertTrue(it, "collectionInfoSync: Синхронизация: В очереди: 1" in it) }

            // Back in coverage, the list's return sends the queued create.
            JobSteps.online(portal)
            driver.run("tap collectionInfoBackButton")
            driver.run("tap collectionMenuBackButton")
            driver.settle(2000)
            assertEquals(Screen.COLLECTION_HOME, driver.activity.session.currentScreen)
            // After the flush, the portal has the record under the same uuid with device_id 1, the
            // activated device. The outbox is empty, and the list has 2 rows.
            assertEquals(1, JobSteps.record(portal, "collection_documents", uuid).getInt("device_id"))
            assertEquals(emptyList<String>(), JobSteps.query("collection.db", "SELECT type FROM collection_outbox"))
            assertEquals(2, JobSteps.rows(driver, R.id.collectionListView).size)
        }
    }

    @Test
    fun documentSettingsAndScanning() {
        PortalTry(data).use { portal ->
            val driver = start(portal)
            JobSteps.tapRow(driver, R.id.collectionListView, "Ряд A")
            driver.describe().let { assertTrue(it, "collectionMenuTitleText: Ряд A" in it) }

            // Settings: CODE-128 no longer allowed.
            driver.run("tap collectionMenuSettingsButton")
            driver.settle(1000)
            // No view has the id CODE-128, so tap falls back to the visible text and toggles that
            // format off.
            driver.run("tap CODE-128")
            driver.run("tap collectionCreateStartButton")
            driver.settle(1000)
            driver.describe().let { assertTrue(it, "toast: Настройки сохранены" in it) }
            // Only EAN_13 remains in the portal's barcode_formats.
            assertEquals("[\"EAN_13\"]", JobSteps.record(portal, "collection_documents", "doc-1").getJSONArray("barcode_formats").toString())

            driver.run("tap collectionMenuScanButton")
            driver.settle(1000)
            driver.run("scan 4600000000011")
            driver.settle(1000)
            // The accepted scan takes the line count from 1 to 2.
            assertEquals(2, lines(portal))
            // ABC-123 does not match the one format still allowed, so it is refused and the count
            // stays at 2.
            driver.run("scan ABC-123")
            driver.settle(3000)
            driver.describe().let { assertTrue(it, "Формат штрихкода ABC-123 не разрешён в этом документе" in it) }
            // A code scanned again is counted again.
            driver.run("scan 4600000000011")
            driver.settle(1000)
            // The repeated code adds a third line rather than being merged.
            assertEquals(3, lines(portal))
            driver.describe().let { assertTrue(it, "collectionScanCountText: Отсканировано: 2" in it) } // this device's scans

            // Out of coverage the scan stays on the device; the scan screen's return flushes it.
            JobSteps.offline()
            driver.run("scan 4600000000028")
            driver.settle(1000)
            driver.describe().let { assertTrue(it, "Сохранено, будет отправлено при подключении" in it) }
            // The offline scan is kept in collection_scans with server_synced 0, and the portal
            // stays at 3 lines.
            assertEquals(listOf("1"), JobSteps.query("collection.db", "SELECT COUNT(*) FROM collection_scans WHERE server_synced = 0"))
            assertEquals(3, lines(portal))
            JobSteps.online(portal)
            driver.run("tap collectionScanBackButton")
            driver.run("tap collectionMenuScanButton")
            driver.settle(2000)
            // Leaving and reopening the scan screen flushes it: the portal has 4 lines and no
            // unsynced rows remain.
            assertEquals(4, lines(portal))
            assertEquals(listOf("0"), JobSteps.query("collection.db", "SELECT COUNT(*) FROM collection_scans WHERE server_synced = 0"))
        }
    }

    @Test
    fun documentInfo() {
        PortalTry(data).use { portal ->
            val driver = start(portal)
            JobSteps.tapRow(driver, R.id.collectionListView, "Ряд A")
            driver.run("tap collectionMenuInfoButton")
            driver.settle(1000)
            val screen = driver.describe()
            assertTrue(screen, "collectionInfoTitle: Ряд A" in screen)
            // Formats are listed in their seeded order, joined by a comma and a space.
            assertTrue(screen, "collectionInfoFormats: Форматы: EAN_13, CODE_128" in screen)
            assertTrue(screen, "collectionInfoSync: Синхронизация: " in screen)
        }
    }
}
