/*
 * Runs the assembly jobs through StartDriver against a portal seeded from data, each starting at
 * ASSEMBLY_HOME after tok-1 is activated. Most checks read both sides: the portal record through
 * JobSteps.record and assembly.db through JobSteps.query, so a step passes only if both are
 * updated. openList waits for the hub list to fill, and openTask goes on from it into a task's
 * menu. The tests cover reopening a finished task, local progress surviving a refresh, online and
 * offline scanning with the outbox, finishing and clearing a task, and task info with scan mode.
 */
package com.dorsarix.app.assembly

import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.widget.EditText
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
import org.robolectric.RuntimeEnvironment

/**
 * Assembly tasks, each job from the assembly list on tasks loaded into the portal stand-in.
 * The jobs begin at ASSEMBLY_HOME.
 */
@RunWith(RobolectricTestRunner::class)
class AssemblyJobsTest {
    /**
     * task-1 is active and needs 2 mugs and 1 spoon, with none scanned. task-2 is completed, with
     * its item scanned and one scan on record, so reopening it can be shown to keep that scan.
     */
    private val data = """
        {"devices": [{"id": 1, "uuid": "dev-1", "name": "ТСД", "token": "tok-1", "company_id": 7}],
         "companies": [{"id": 7, "name": "Север"}],
         "assembly_tasks": [
           {"uuid": "task-1", "title": "Заказ 1001", "scan_mode": "fast", "status": "active",
            "items": [
              {"id": 11, "barcode": "4600000000011", "name": "Кружка", "target_quantity": 2, "scanned_quantity": 0},
              {"id": 12, "barcode": "4600000000028", "name": "Ложка", "target_quantity": 1, "scanned_quantity": 0}]},
           {"uuid": "task-2", "title": "Заказ 1002", "scan_mode": "fast", "status": "completed",
            "items": [{"id": 21, "barcode": "4600000000035", "name": "Чайник", "target_quantity": 1, "scanned_quantity": 1}],
            "scans": [{"barcode": "4600000000035", "client_scan_id": "old-1"}]}]}
    """

    /** The device activated and ASSEMBLY_HOME open, its task list loaded from the stand-in. */
    private fun openList(portal: PortalTry): StartDriver {
        portal.activate("tok-1")
        val driver = StartDriver.resume(Screen.ASSEMBLY_HOME)
        // Polls up to 10 times at 500 ms, about five seconds. It returns even if the list is still
        // empty, leaving the caller's checks to fail.
        repeat(10) { if (JobSteps.rows(driver, R.id.assemblyHubListView).isEmpty()) driver.settle(500) }
        return driver
    }

    private fun openTask(portal: PortalTry, title: String): StartDriver {
        val driver = openList(portal)
        JobSteps.tapRow(driver, R.id.assemblyHubListView, title)
        // A failure here means the row tap did not open the task's menu.
        assertEquals(Screen.ASSEMBLY_MENU, driver.activity.session.currentScreen)
        return driver
    }

    @Test
    fun taskListKeptLocallyAndFinishedTaskReopened() {
        PortalTry(data).use { portal ->
            val driver = openList(portal)
            val rows = JobSteps.rows(driver, R.id.assemblyHubListView)
            // task-1's row begins with its title and then its counts: 2 positions, 0 scanned.
            assertTrue(rows.toString(), rows[0].startsWith("Заказ 1001 Позиций: 2, отсканировано: 0"))
            // Both tasks are stored in assembly.db as well as listed on screen.
            assertEquals(listOf("task-1", "task-2"), JobSteps.query("assembly.db", "SELECT uuid FROM assembly_tasks ORDER BY uuid"))

            JobSteps.tapRow(driver, R.id.assemblyHubListView, "Заказ 1002")
            driver.describe().let { assertTrue(it, "Задание завершено" in it) }
            // A finished task offers to resume. button1 is the dialog's positive button, which
            // keeps the scans; button2 in another test clears them.
            driver.run("tap assemblyMenuResumeButton")
            driver.run("tap button1") // continue: the task is open again with its scans
            driver.settle(1000)
            driver.describe().let { assertTrue(it, "toast: Задание возобновлено" in it) }
            val task = JobSteps.record(portal, "assembly_tasks", "task-2")
            assertEquals("active", task.getString("status"))
            assertEquals(1, task.getJSONArray("scans").length())
            // The reopened status reaches both the portal record and the local table.
            assertEquals(listOf("active"), JobSteps.query("assembly.db", "SELECT status FROM assembly_tasks WHERE uuid = 'task-2'"))
        }
    }

    /** A scan the portal has not counted yet (left by an offline scan) outlives a refresh of the task list. */
    @Test
    fun taskListRefreshKeepsLocalProgress() {
        PortalTry(data).use { portal ->
            val driver = openList(portal)
            // The portal still has 0 scanned for task-1. Writing 1 locally means the refresh below
            // passes only if the local value is kept rather than replaced.
            SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("assembly.db").path, null, SQLiteDatabase.OPEN_READWRITE)
                .use { it.execSQL("UPDATE assembly_tasks SET scannedTotal = 1 WHERE uuid = 'task-1'") }
            // Navigating to ASSEMBLY_HOME again reloads the task list from the portal.
            driver.activity.navigate(Screen.ASSEMBLY_HOME, false)
            driver.settle(2000)
            assertEquals(listOf("1"), JobSteps.query("assembly.db", "SELECT scannedTotal FROM assembly_tasks WHERE uuid = 'task-1'"))
        }
    }

    @Test
    fun scanningIntoTaskOfflineFirst() {
        PortalTry(data).use { portal ->
            val driver = openTask(portal, "Заказ 1001")
            driver.run("tap assemblyMenuScanButton")
            driver.settle(1000)
            assertEquals(Screen.ASSEMBLY_SCAN, driver.activity.session.currentScreen)

            driver.run("scan 4600000000011")
            driver.settle(1500)
            assertTrue(JobSteps.rows(driver, R.id.assemblyScanItemsListView).toString(), "4600000000011 Кружка · 1/2" in JobSteps.rows(driver, R.id.assemblyScanItemsListView))
            // The mug row reads 1/2, and the portal holds exactly one scan.
            assertEquals(1, JobSteps.record(portal, "assembly_tasks", "task-1").getJSONArray("scans").length())

            // A barcode that is not among the task's items is rejected with a message naming it,
            // and no scan is added.
            driver.run("scan 4600000000099")
            driver.settle(1000)
            driver.describe().let { assertTrue(it, "Штрихкода 4600000000099 нет в задании" in it) }

            // Out of coverage: the typed code is stored and queued; Enter records it.
            driver.activity.session.appInitialDataSyncDone = true // as the start's sync left it
            JobSteps.offline()
            // The global style gives the text field the input look, not a label's.
            assertEquals(Color.parseColor("#9CA3AF"), driver.activity.findViewById<EditText>(R.id.assemblyScanInput).currentHintTextColor)
            // The code is typed into the field rather than broadcast, so Enter is what submits it.
            driver.run("type assemblyScanInput 4600000000028")
            driver.run("key Enter")
            driver.settle(7000)
            driver.describe().let { assertTrue(it, "Сохранено, будет отправлено при подключении" in it) }
            // One queued row locally and still one scan on the portal show the spoon was kept only
            // on the device.
            assertEquals(listOf("1"), JobSteps.query("assembly.db", "SELECT COUNT(*) FROM assembly_outbox"))
            assertEquals(1, JobSteps.record(portal, "assembly_tasks", "task-1").getJSONArray("scans").length())

            // Back in coverage, the app's sync flushes the outbox.
            JobSteps.online(portal)
            // About eight seconds let the sync run. Afterwards the outbox is empty and the portal
            // has 2 scans.
            driver.settle(8000)
            assertEquals(listOf("0"), JobSteps.query("assembly.db", "SELECT COUNT(*) FROM assembly_outbox"))
            assertEquals(2, JobSteps.record(portal, "assembly_tasks", "task-1").getJSONArray("scans").length())

            // Esc finishes the task: one mug short, so with discrepancies.
            driver.run("key Esc")
            driver.settle(1500)
            assertEquals(Screen.ASSEMBLY_MENU, driver.activity.session.currentScreen)
            assertEquals("discrepancies", JobSteps.record(portal, "assembly_tasks", "task-1").getString("status"))

            // Clear data: the scans go and the task is open again.
            driver.run("tap assemblyMenuResumeButton")
            // button2, the dialog's negative button, clears the data. The status returns to
            // active, the portal's scans are emptied, and the local scanned_quantity sums to 0.
            driver.run("tap button2")
            driver.settle(1000)
            val task = JobSteps.record(portal, "assembly_tasks", "task-1")
            assertEquals("active", task.getString("status"))
            assertEquals(0, task.getJSONArray("scans").length())
            assertEquals(listOf("0"), JobSteps.query("assembly.db", "SELECT SUM(scanned_quantity) FROM assembly_items WHERE task_uuid = 'task-1'"))
        }
    }

    @Test
    fun taskInfoAndScanMode() {
        PortalTry(data).use { portal ->
            val driver = openTask(portal, "Заказ 1001")
            driver.run("tap assemblyMenuInfoButton")
            driver.settle(1000)
            assertEquals(Screen.ASSEMBLY_INFO, driver.activity.session.currentScreen)
            // The info screen counts the task as loaded: 2 positions, 0 scanned. The spoon row
            // reads 0/1.
            driver.describe().let { assertTrue(it, "assemblyInfoCounts: Позиций: 2, отсканировано: 0" in it) }
            assertTrue(JobSteps.rows(driver, R.id.assemblyInfoItemsListView).contains("4600000000028 Ложка · 0/1"))

            driver.run("tap assemblyInfoBackButton")
            driver.run("tap assemblyMenuScanModeButton")
            driver.settle(1000)
            // Choosing controlled and saving returns to ASSEMBLY_MENU with a toast. It writes
            // scan_mode on the portal and scanMode in assembly.db.
            driver.run("tap assemblyModeControlled")
            driver.run("tap assemblyScanModeSaveButton")
            driver.settle(1000)
            driver.describe().let { assertTrue(it, "toast: Режим сканирования сохранён" in it) }
            assertEquals(Screen.ASSEMBLY_MENU, driver.activity.session.currentScreen)
            assertEquals("controlled", JobSteps.record(portal, "assembly_tasks", "task-1").getString("scan_mode"))
            assertEquals(listOf("controlled"), JobSteps.query("assembly.db", "SELECT scanMode FROM assembly_tasks WHERE uuid = 'task-1'"))
        }
    }
}
