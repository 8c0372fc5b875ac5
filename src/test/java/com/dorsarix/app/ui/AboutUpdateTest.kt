/*
 * Drives the About screen against a portal process whose data offers version 9.0.0 and carries a
 * 4096-byte APK as base64. Each test activates device t-1 into company 7 through PortalTry, opens
 * the activity with StartDriver and steers it with tap, key and settle commands. The first test
 * checks the version and device code, copy and share, then the offer dialog, the download written
 * to disk byte for byte, the install intent and its notification. The second leaves About
 * mid-download, and the third reaches the offer from the startup dialog on HOME.
 */
package com.dorsarix.app.ui

import android.Manifest
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import com.dorsarix.app.DeviceUtils
import com.dorsarix.app.Screen
import com.dorsarix.app.StartDriver
import com.dorsarix.app.testing.PortalTry
import java.util.Base64
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AboutUpdateTest {
    /**
     * The bytes are generated, not a real package; the download check compares the written file
     * against this array, and the base64 in data is built from it, so both follow any change here.
     */
    private val apk = ByteArray(4096) { (it * 31).toByte() }
    /**
     * version_code 90000 also names the downloaded file, dorsarix-update-90000.apk, and
     * version_name 9.0.0 with the release notes is the text the offer dialog must show.
     */
    private val data = """{"devices": [{"id": 1, "token": "t-1", "company_id": 7}], "companies": [{"id": 7, "name": "Север"}],
        "update": {"version_name": "9.0.0", "version_code": 90000, "release_notes": "Новая сборка",
                   "apk_base64": "${Base64.getEncoder().encodeToString(apk)}"}}"""

    /** Version and device code, copy and share; the update found, downloaded with its SHA-256 checked, handed to the installer. */
    @Test
    fun aboutChecksDownloadsAndInstallsTheUpdate() {
        val app = RuntimeEnvironment.getApplication()
        // Granted so the notification that the test reads back under id 1001 can be posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // With installs allowed, the hand-off goes straight to ACTION_INSTALL_PACKAGE; the second
        // test leaves this unset and sees the unknown-sources settings screen instead.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        PortalTry(data).use { portal ->
            portal.activate("t-1", 7, "Север")
            val driver = StartDriver.resume()
            driver.run("tap burgerButton")
            // Digit 5 on the settings menu opened by the burger button leads to About.
            driver.run("key 5")
            val about = driver.describe()
            val code = DeviceUtils.deviceCode(app)
            // The describe text is passed as the message, so a failed check prints the whole
            // screen.
            assertTrue(about, "aboutVersionText: Версия 2.7.54" in about && "aboutDeviceCodeText: $code" in about)
            driver.run("tap aboutCopyDeviceCodeButton")
            val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            assertEquals(code, clipboard.primaryClip!!.getItemAt(0).text)
            driver.run("tap aboutShareDeviceCodeButton")
            // Share goes through a chooser: the real share intent is the EXTRA_INTENT of the
            // started activity, and its text must carry the device code.
            val share = shadowOf(driver.activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertTrue(code in share.getStringExtra(Intent.EXTRA_TEXT)!!)

            driver.run("tap aboutCheckUpdatesButton")
            // Gives the update check time to reach the portal and show the offer dialog.
            driver.settle(1000)
            val offer = driver.describe()
            assertTrue(offer, "9.0.0" in offer && "Новая сборка" in offer)
            // button1 is the dialog's positive button, which starts the download.
            driver.run("tap button1")
            driver.settle(2000)
            // nextStartedActivity takes started intents one at a time; the share chooser was taken
            // above, so this one is the installer.
            val install = shadowOf(driver.activity).nextStartedActivity
            assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.action)
            assertEquals("com.dorsarix.app.fileprovider", install.data!!.authority)
            // The file lives under updates/ in the app's external files dir, named after
            // version_code 90000.
            val file = app.getExternalFilesDir(null)!!.resolve("updates/dorsarix-update-90000.apk")
            assertArrayEquals(apk, file.readBytes())
            val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1001)
            assertTrue(shadowOf(notification).contentText.contains("9.0.0"))
        }
    }

    /**
     * The user leaves About as soon as the download starts: the download is still handed on for
     * install (here to the unknown-sources permission, which is not granted, and the file is kept).
     */
    @Test
    fun updateDownloadedAfterLeavingAboutIsStillInstalled() {
        // This test does not call setCanRequestPackageInstalls, so the install hand-off has to ask
        // for the unknown-sources permission.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        PortalTry(data).use { portal ->
            portal.activate("t-1", 7, "Север")
            val driver = StartDriver.resume()
            driver.run("tap burgerButton")
            driver.run("key 5")
            driver.run("tap aboutCheckUpdatesButton")
            driver.settle(1000)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Leaves About right after confirming the download; the later checks show the download
            // still finished and was handed on.
            driver.run("tap aboutBackButton")
            driver.settle(2000)
            // Back from About lands on the settings menu it was opened from.
            assertEquals(Screen.SETTINGS_MENU, driver.activity.session.currentScreen)
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(driver.activity).nextStartedActivity.action)
            // The session keeps the downloaded file's path, named from version_code 90000, while
            // the permission is pending.
            assertTrue(driver.activity.session.pendingUpdateApkPath.endsWith("dorsarix-update-90000.apk"))
            val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1001)
            assertTrue(shadowOf(notification).contentText.contains("9.0.0"))
        }
    }

    /** A start with the stand-in offering a newer version: the one-time dialog on HOME leads to About. */
    @Test
    fun startupDialogOffersTheUpdate() {
        PortalTry(data).use { portal ->
            portal.activate("t-1", 7, "Север")
            // start rather than resume, since the offer is a dialog shown at startup; the 3000 ms
            // settle lets the startup check reach the portal.
            val driver = StartDriver.start()
            driver.settle(3000)
            val offer = driver.describe()
            assertTrue(offer, offer.startsWith("screen: HOME") && "Доступна версия 9.0.0" in offer)
            // The dialog's positive button opens About.
            driver.run("tap button1")
            assertEquals(Screen.ABOUT, driver.activity.session.currentScreen)
        }
    }
}
