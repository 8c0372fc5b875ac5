/*
 * Drives MainActivity through StartDriver against a portal seeded from data. A code must reach the
 * collection scan screen both from the scanner broadcast and through the camera view's
 * DorsarixVisionListener. It must then reach the assembly scan screen, and finally HOME. Results
 * are read on screen through describe() and in portal.state(), where collection lines and the
 * assembly item's scanned_quantity must grow. Each screen is reached from the one before it, so
 * the steps must run in this order. Waits let background work finish before each check.
 */
package com.dorsarix.app

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import com.dorsarix.app.testing.PortalTry
import com.dorsarix.vision.api.DorsarixCodeFormat
import com.dorsarix.vision.api.DorsarixParsedCode
import com.dorsarix.vision.api.DorsarixScanResult
import com.dorsarix.vision.api.DorsarixVisionListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Codes from the ATOL service's broadcast and from the camera's listener reach the scanning screens. */
@RunWith(RobolectricTestRunner::class)
class ScanJobsTest {
    /**
     * The data has one device with token tok-1, activated below, one company with both sections,
     * and one active task whose single item's barcode the scans use. There are no collection
     * documents, so the document read back at the end comes from the app.
     */
    private val data = """
        {"devices": [{"id": 1, "uuid": "dev-1", "name": "ТСД 1", "token": "tok-1", "company_id": 7, "company_ids": [7]}],
         "companies": [{"id": 7, "name": "Север", "sections": ["assembly", "collection"]}],
         "assembly_tasks": [{"uuid": "task-1", "title": "Сборка 1", "scan_mode": "fast", "status": "active",
           "items": [{"id": 11, "barcode": "4600000000011", "sku": 501, "name": "Кружка", "target_quantity": 2, "scanned_quantity": 0}]}],
         "collection_documents": []}
    """

    /**
     * Searches depth-first for a TextView whose text equals text exactly. It returns the first
     * match in child order, or null if there is none, and does not check visibility.
     */
    private fun rowText(view: View, text: String): TextView? = (view as? TextView)?.takeIf { it.text == text }
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { rowText(group.getChildAt(it), text) } }

    /**
     * Fails with the whole screen description as the message, so a missing text shows what was on
     * screen instead.
     */
    private fun shows(driver: StartDriver, text: String) = driver.describe().let { assertTrue(it, text in it) }

    @Test
    fun aScannedCodeReachesEachScanningScreen() {
        PortalTry(data).use { portal ->
            portal.activate("tok-1")
            val app = RuntimeEnvironment.getApplication()
            // The camera feature and permission are set before the activity starts, because the
            // camera button is tapped later.
            shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
            // HOME's own bootstrap refresh is refused by the licence server: the screens open behind the licence directly.
            val driver = StartDriver.resume(Screen.COLLECTION_HOME)

            // Collection scanning: the scanner's code, then the camera's decoded result handed to its listener.
            driver.run("tap collectionStartFabButton")
            // Polls up to 20 times, each wait about 250 ms plus the driver's 300 ms settle.
            // Nothing is asserted here; if the menu never opens, the next tap fails with "no
            // visible view".
            repeat(20) { if (driver.activity.session.currentScreen != Screen.COLLECTION_MENU) driver.run("wait 250") }
            driver.run("tap collectionMenuScanButton")
            driver.run("scan 4600000000011")
            driver.run("wait 1000")
            shows(driver, "collectionScanLastText: Последний: 4600000000011")
            driver.run("tap collectionScanCameraButton")
            // The test expects the camera button to put a DorsarixVisionListener as the
            // container's first child; otherwise the cast fails.
            val camera = driver.activity.findViewById<FrameLayout>(R.id.collectionScanCameraContainer).getChildAt(0) as DorsarixVisionListener
            // Calls the listener directly with a decoded EAN-13 result, with no camera frames
            // involved.
            camera.onScan(DorsarixScanResult("4600000000028", DorsarixCodeFormat.EAN_13, DorsarixParsedCode.ProductBarcode("4600000000028")))
            driver.run("wait 1000")
            shows(driver, "collectionScanLastText: Последний: 4600000000028")
            val lines = portal.state().getJSONArray("collection_documents").getJSONObject(0).getJSONArray("lines")
            // Both codes end up as document lines in arrival order, whether they came by broadcast
            // or by camera.
            assertEquals(listOf("4600000000011", "4600000000028"), (0 until lines.length()).map { lines.getJSONObject(it).getString("barcode") })

            // Assembly scanning.
            driver.activity.navigate(Screen.ASSEMBLY_HOME, addToBackStack = false)
            driver.run("wait 1000")
            // The task's row in the hub's list (its title's parent takes the tap).
            (rowText(driver.activity.findViewById<ListView>(R.id.assemblyHubListView), "Сборка 1")!!.parent as View).performClick()
            driver.run("wait 1000")
            // Key 1 on the task menu must lead to ASSEMBLY_SCAN, which the next line asserts.
            driver.run("key 1")
            assertEquals(Screen.ASSEMBLY_SCAN, driver.activity.session.currentScreen)
            driver.run("scan 4600000000011")
            driver.run("wait 1000")
            val task = portal.state().getJSONArray("assembly_tasks").getJSONObject(0)
            // One scan of the item's barcode raises its portal scanned_quantity from 0 to 1.
            assertEquals(1, task.getJSONArray("items").getJSONObject(0).getInt("scanned_quantity"))

            // HOME has no handler of its own: MainHost.onBarcodeScanned takes an enrollment code as a company switch.
            repeat(3) { driver.run("key Back") }
            // This pins that three Backs lead from ASSEMBLY_SCAN to HOME, since the hub was opened
            // without a back-stack entry.
            assertEquals(Screen.HOME, driver.activity.session.currentScreen)
            driver.run("scan ENROLL0000000000000001")
            driver.run("wait 1000")
            // The enrollment code is refused, and the toast is the only sign of it.
            shows(driver, "toast: Код подключения компании не принят")
        }
    }
}
