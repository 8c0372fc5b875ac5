package com.dorsarix.app.testing

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import com.dorsarix.app.dorsarix.data.PrivacyConsentStorage
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Host side of a try: the portal stand-in (stubs/portal) as a subprocess on 127.0.0.1, reached as
 * portal.test (src/test/resources/hosts), and what a past activation would have left on the device.
 */
class PortalTry(data: String) : AutoCloseable {
    private val process: Process
    val port: Int

    init {
        val file = File.createTempFile("portal", ".json").apply { writeText(data); deleteOnExit() }
        process = ProcessBuilder("python3", "stubs/portal/portal_server.py", "--port", "0", "--data", file.path)
            .redirectError(ProcessBuilder.Redirect.INHERIT).start()
        port = process.inputStream.bufferedReader().readLine().trim().toInt()
    }

    val baseUrl get() = "http://portal.test:$port"

    /** The stand-in's whole state (GET /__state). */
    fun state(): JSONObject =
        JSONObject((URL("http://127.0.0.1:$port/__state").openConnection() as HttpURLConnection).inputStream.reader().readText())

    /** Stores the session that activating [token] would have left, with the licence active and consent given. */
    fun activate(token: String, companyId: Long = 7, companyName: String = "Склад") =
        storeSession(baseUrl, token, companyId, companyName)

    override fun close() {
        process.destroy()
    }

    companion object {
        /** What activating [token] against the portal at [baseUrl] would have left (also the harness's -Dportal). */
        fun storeSession(baseUrl: String, token: String, companyId: Long = 7, companyName: String = "Склад") {
            val app = RuntimeEnvironment.getApplication()
            FakeAndroidKeyStore.install()
            PrivacyConsentStorage.markAccepted(app)
            DorsarixSessionRepository(app).apply {
                saveBaseUrl(baseUrl)
                saveSession(token, companyName, "ТСД", licenseActive = true, companyId = companyId)
                markBootstrapChecked()
            }
            online()
        }

        /** An active, validated network, as the app's connectivity checks want it. */
        fun online() {
            val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, caps)
        }
    }
}
