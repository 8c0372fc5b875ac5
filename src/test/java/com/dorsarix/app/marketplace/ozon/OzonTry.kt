package com.dorsarix.app.marketplace.ozon

import android.view.KeyEvent
import android.widget.ListView
import com.dorsarix.app.Screen
import com.dorsarix.app.StartDriver
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import com.dorsarix.app.testing.PortalTry
import java.io.File
import org.robolectric.RuntimeEnvironment

/** The Ozon supplies and postings of src/test/resources/ozon-portal.json, loaded into the stand-in. */
fun ozonPortal() = PortalTry(File("src/test/resources/ozon-portal.json").readText())

/**
 * Behind the licence with both cabinets set up (as the activation left them), then Ozon picked on
 * the marketplace chooser. The try opens on the chooser, not on HOME: HOME's onResume refreshes
 * the marketplace config through devices/bootstrap, which the stand-in always refuses, and the
 * refusal ends the licence.
 */
fun openOzon(portal: PortalTry): StartDriver {
    portal.activate("ozon-device")
    DorsarixSessionRepository(RuntimeEnvironment.getApplication()).saveMarketplaceConfig(true, true)
    return StartDriver.resume(Screen.MARKETPLACE_CHOOSE).apply { run("key 1"); settle(2500) }
}

/** A tap on row [position] of the list [id]. */
fun StartDriver.pick(id: String, position: Int) {
    val list = activity.findViewById<ListView>(activity.resources.getIdentifier(id, "id", activity.packageName))
    list.performItemClick(list.getChildAt(position), position, position.toLong())
    settle(2000)
}

/** The Esc key, as a hardware keyboard sends it. */
fun StartDriver.escape() {
    activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE))
    activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ESCAPE))
    settle(1000)
}

/** Replaces the stand-in's state (POST /__state), as the portal changes between two syncs. */
fun PortalTry.load(state: org.json.JSONObject) {
    val connection = java.net.URL("http://127.0.0.1:$port/__state").openConnection() as java.net.HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.outputStream.use { it.write(state.toString().toByteArray()) }
    check(connection.responseCode == 200)
}
