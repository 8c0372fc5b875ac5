/*
 * Runs each device job from its start against the portal process: the first-run privacy consent
 * and startup licence check, activation by typed code and by QR, a revoked device, the session
 * ended on leaving, the diagnostics heartbeat, events for a refused scan and a crash, and FCM
 * token registration. Most tests activate tok-1 through PortalTry and resume at a chosen screen;
 * the first two use freshDevice so only the server URL is stored. Outcomes are read from the
 * portal's /__state, and replaceState rewrites that state mid-test to make the portal refuse.
 */
package com.dorsarix.app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.dorsarix.app.Screen
import com.dorsarix.app.StartDriver
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import com.dorsarix.app.dorsarix.push.DorsarixFirebaseMessagingService
import com.dorsarix.app.testing.FakeAndroidKeyStore
import com.dorsarix.app.testing.PortalTry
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
import org.robolectric.shadows.ShadowDialog

/** The device jobs against the portal stand-in, each from its start. */
@RunWith(RobolectricTestRunner::class)
class DeviceJobsTest {
    /**
     * The licence texts are what the activation screen must show when the portal refuses; the
     * legal privacy body is what the consent screen shows; tasks and documents start empty.
     */
    private val data = """
        {"devices": [{"id": 1, "uuid": "dev-1", "name": "ТСД 1", "token": "tok-1", "company_id": 7}],
         "companies": [{"id": 7, "name": "Север", "sections": ["assembly", "collection"]}],
         "licence": {"title": "Доступ к сервису не настроен", "text": "Лицензия не активна: обратитесь к администратору"},
         "legal": {"privacy": {"title": "Политика конфиденциальности", "slug": "privacy", "version": 2,
                   "body_text": "Сканы и данные устройства уходят на сервер склада."}},
         "assembly_tasks": [], "collection_documents": []}
    """

    /** A fresh device whose server setting names the stand-in; nothing else is stored. */
    private fun freshDevice(portal: PortalTry) {
        // Installed first, as PortalTry's own session set-up also does, before the session
        // repository is used.
        FakeAndroidKeyStore.install()
        DorsarixSessionRepository(RuntimeEnvironment.getApplication()).saveBaseUrl(portal.baseUrl)
        // Marks the network as up and validated, so the app's connectivity checks let it call the
        // portal.
        PortalTry.online()
    }

    /**
     * Polls up to 40 times at 250 ms, about 10 s in all; once the screen matches, the remaining
     * rounds skip the wait, and the final assert prints the screen text if it never matched.
     */
    private fun StartDriver.waitFor(screen: Screen) {
        repeat(40) { if (activity.session.currentScreen != screen) run("wait 250") }
        assertEquals(describe(), screen, activity.session.currentScreen)
    }

    @Test
    fun privacyConsentThenStartupCheckOpensActivationWithTheServersMessage() {
        PortalTry(data).use { portal ->
            freshDevice(portal)
            val driver = StartDriver.start()
            driver.settle(1500)
            val consent = driver.describe()
            assertTrue(consent, consent.startsWith("screen: PRIVACY_CONSENT"))
            assertTrue(consent, "privacyConsentBody: Сканы и данные устройства уходят на сервер склада." in consent)

            driver.run("tap privacyConsentAccept")
            // Accepting consent leads through the startup check to the activation screen.
            driver.waitFor(Screen.DEVICE_ACTIVATION)
            // The splash's check asked for a reconnect, which the licence server refused.
            assertEquals("reconnect", portal.state().getJSONArray("activation_attempts").getJSONObject(0).getString("path"))
            assertTrue(driver.describe(), "Лицензия не активна: обратитесь к администратору" in driver.describe())
        }
    }

    @Test
    fun activationByTypedCodeAndByScannedQrIsRefused() {
        PortalTry(data).use { portal ->
            freshDevice(portal)
            val driver = StartDriver.start()
            driver.run("tap privacyConsentAccept")
            driver.waitFor(Screen.DEVICE_ACTIVATION)

            driver.run("tap deviceActivationOtherMethodsLink")
            // The dialog's EditText is found by walking its view tree; the spaces around the code
            // are deliberate, since the final check expects the portal to receive it without them.
            editText(ShadowDialog.getLatestDialog().window!!.decorView)!!.setText(" CODE12345678 ")
            driver.run("tap button1")
            driver.run("wait 1500")
            // The typed code's refusal shows in the status text, while the scanned QR's refusal
            // below comes as a toast.
            assertTrue(driver.describe(), "deviceActivationStatusText: Лицензия не активна" in driver.describe())

            // A QR in the form the portal prints: JSON with the code and the server it belongs to.
            driver.run("""scan {"activation_code":"QRCODE9876543","server_url":"${portal.baseUrl}"}""")
            driver.run("wait 1500")
            val shown = driver.describe()
            assertTrue(shown, "toast: Лицензия не активна" in shown)
            assertEquals(Screen.DEVICE_ACTIVATION, driver.activity.session.currentScreen)

            val attempts = portal.state().getJSONArray("activation_attempts")
            // Only attempts with path activate are kept, so the reconnect from the startup check
            // drops out; the rest keep their order, typed code first, then QR.
            val codes = (0 until attempts.length()).map { attempts.getJSONObject(it) }
                .filter { it.getString("path") == "activate" }.map { it.getJSONObject("body").getString("activation_code") }
            assertEquals(listOf("CODE12345678", "QRCODE9876543"), codes)
        }
    }

    @Test
    fun aRevokedDeviceIsSentToActivationByItsNextDataCall() {
        PortalTry(data).use { portal ->
            portal.activate("tok-1")
            // HOME's own bootstrap refresh is refused by the licence server: the try begins at a hub.
            val driver = StartDriver.resume(Screen.COLLECTION_HOME)
            // The device is disabled on the portal only after the hub is open, so the refusal
            // comes from the data call the FAB tap makes.
            portal.replaceState(portal.state().apply { getJSONArray("devices").getJSONObject(0).put("disabled", true) })
            driver.run("tap collectionStartFabButton")
            driver.waitFor(Screen.DEVICE_ACTIVATION)
            assertTrue(driver.describe(), "deviceActivationTitleText: Страница недоступна" in driver.describe())
        }
    }

    @Test
    fun leavingTheAppEndsTheSession() {
        PortalTry(data).use { portal ->
            portal.activate("tok-1")
            val driver = StartDriver.resume()
            // Back from HOME, then pausing and stopping the activity, stands for the user leaving
            // the app.
            driver.run("key Back")
            driver.controller!!.pause().stop()
            // Gives the end-of-session request time to reach the portal, which records it with
            // reason closed.
            driver.settle(1500)
            val ended = portal.state().getJSONArray("devices").getJSONObject(0).getJSONArray("sessions_ended")
            assertEquals("closed", ended.getJSONObject(0).getString("reason"))
        }
    }

    @Test
    fun connectionDiagnosticsSendsAHeartbeat() {
        PortalTry(data).use { portal ->
            portal.activate("tok-1")
            val driver = StartDriver.resume(Screen.SETTINGS_MENU)
            driver.run("tap connectionDiagnosticsButton")
            val device = { portal.state().getJSONArray("devices").getJSONObject(0) }
            // Waits up to 40 rounds of 500 ms for last_heartbeat to appear, then one more wait so
            // the check sees the complete heartbeat.
            repeat(40) { if (!device().has("last_heartbeat")) driver.run("wait 500") }
            driver.run("wait 500")
            // No FCM token under Robolectric: the heartbeat carries the registration error instead.
            assertTrue(device().getJSONObject("last_heartbeat").getString("fcm_error").isNotBlank())
            assertEquals(Screen.CONNECTION_DIAGNOSTICS, driver.activity.session.currentScreen)
            // The OK banner is still shown although the heartbeat carried an FCM error.
            assertTrue(driver.describe(), "diagnosticsOkBanner" in driver.describe())
        }
    }

    @Test
    fun aRefusedScanAndACrashAreReportedAsEvents() {
        PortalTry(data).use { portal ->
            portal.activate("tok-1")
            val driver = StartDriver.resume(Screen.COLLECTION_HOME)
            driver.run("tap collectionStartFabButton")
            // The FAB opens the collection menu, whose scan button leads to the scan screen.
            driver.waitFor(Screen.COLLECTION_MENU)
            driver.run("tap collectionMenuScanButton")
            assertEquals(Screen.COLLECTION_SCAN, driver.activity.session.currentScreen)
            // The document is deleted on the portal meanwhile: the scan's upload is refused.
            portal.replaceState(portal.state().put("collection_documents", org.json.JSONArray()))
            // The upload for this barcode is refused, since the documents were just emptied; the
            // refusal must reach the portal as a collection event whose message contains Не
            // найдено.
            driver.run("scan 4600000000011")
            driver.run("wait 1500")
            // join makes the thread's uncaught error happen before the events are read; it must
            // come back as an event with module crash.
            Thread { error("сбой в фоновом потоке") }.apply { start(); join() }

            val events = portal.state().getJSONArray("events").let { all -> (0 until all.length()).map { all.getJSONObject(it) } }
            assertTrue(events.toString(), events.any { it.optString("module") == "collection" && "Не найдено" in it.getString("message") })
            assertTrue(events.toString(), events.any { it.optString("module") == "crash" && "сбой в фоновом потоке" in it.getString("message") })
        }
    }

    @Test
    fun theFcmTokenIsRegisteredWhenFirebaseGivesOne() {
        PortalTry(data).use { portal ->
            portal.activate("tok-1")
            val driver = StartDriver.resume()
            val session = DorsarixSessionRepository(RuntimeEnvironment.getApplication())
            // Polls up to 40 rounds of 500 ms until the app has recorded why no token came.
            repeat(40) { if (session.getFcmRegistrationError().isBlank()) driver.run("wait 500") }
            // Under Robolectric Firebase gives no token; the start records why and uploads nothing.
            println("FCM registration error: " + session.getFcmRegistrationError())
            assertTrue(session.getFcmRegistrationError().isNotBlank())
            assertTrue(!portal.state().getJSONArray("devices").getJSONObject(0).has("fcm_token"))

            // Firebase hands the app a token through its messaging service.
            Robolectric.buildService(DorsarixFirebaseMessagingService::class.java).create().get().onNewToken(" fcm-token-1 ")
            driver.run("wait 1000")
            assertEquals("fcm-token-1", portal.state().getJSONArray("devices").getJSONObject(0).getString("fcm_token"))
            assertEquals("", session.getFcmRegistrationError())
        }
    }

    /**
     * Depth-first search for the first EditText under view, or null when the tree holds none.
     */
    private fun editText(view: View): EditText? = view as? EditText
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { editText(group.getChildAt(it)) } }

    /** Replaces the stand-in's state (POST /__state). */
    private fun PortalTry.replaceState(state: JSONObject) {
        (URL("http://127.0.0.1:$port/__state").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            outputStream.use { it.write(state.toString().toByteArray()) }
            // Any status other than 200 throws, so a rejected state fails the test at this point.
            check(responseCode == 200)
        }
    }
}
