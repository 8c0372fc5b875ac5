package com.dorsarix.app.testing

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.dorsarix.app.AppModuleSettings
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import com.dorsarix.app.dorsarix.data.PrivacyConsentStorage
import java.io.File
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
    fun state(): JSONObject = state("http://127.0.0.1:$port")

    /**
     * Stores the session that activating [token] would have left, with the licence active and consent given,
     * and what the last bootstrap left from the stand-in's data: the device's linked companies and the
     * marketplace flags of [companyId] (its plan sections: [bootstrapPlan]).
     */
    fun activate(token: String, companyId: Long = 7, companyName: String = "Склад") = activate(baseUrl, state(), token, companyId, companyName)

    /** The plan sections of [companyId] in the stand-in's data, applied as the last bootstrap would have. */
    fun bootstrapPlan(companyId: Long = 7) = bootstrapPlan(state(), companyId)

    override fun close() {
        process.destroy()
    }

    companion object {
        /**
         * The harness's -Dportal/-Dtoken: what the last successful bootstrap of the device [token] left, read
         * from the stand-in at [baseUrl] (GET /__state): its company with that company's name, flags and plan.
         */
        fun restore(baseUrl: String, token: String) {
            val state = state(baseUrl)
            val companyId = list(state, "devices").firstOrNull { it.optString("token") == token }?.optLong("company_id", 7) ?: 7
            val company = list(state, "companies").firstOrNull { it.optLong("id") == companyId }
            activate(baseUrl, state, token, companyId, company?.optString("name") ?: "Склад")
            bootstrapPlan(state, companyId)
        }

        private fun state(baseUrl: String) = JSONObject(URL("$baseUrl/__state").readText())

        private fun activate(baseUrl: String, state: JSONObject, token: String, companyId: Long, companyName: String) {
            val companies = list(state, "companies").associateBy { it.optLong("id") }
            val device = list(state, "devices").firstOrNull { it.optString("token") == token }
            storeSession(baseUrl, token, companyId, companyName, device?.optString("name") ?: "ТСД")
            val linked = device?.optJSONArray("company_ids")?.let { ids -> (0 until ids.length()).map { ids.getLong(it) } } ?: listOf(companyId)
            DorsarixSessionRepository(RuntimeEnvironment.getApplication()).apply {
                saveCompanies(linked.map { it to (companies[it]?.optString("name") ?: companyName) }, companyId)
                companies[companyId]?.optJSONObject("marketplace")?.let {
                    saveMarketplaceConfig(it.optBoolean("wb_configured"), it.optBoolean("ozon_configured"), it.optString("wb_key_error"))
                }
            }
        }

        private fun bootstrapPlan(state: JSONObject, companyId: Long) {
            val sections = list(state, "companies").firstOrNull { it.optLong("id") == companyId }?.optJSONArray("sections")
            AppModuleSettings.applyPlanSections(RuntimeEnvironment.getApplication(), sections?.let { a -> (0 until a.length()).map { a.getString(it) } }, companyId)
        }

        private fun list(state: JSONObject, key: String) =
            state.optJSONArray(key)?.let { a -> (0 until a.length()).map { a.getJSONObject(it) } }.orEmpty()

        /** What activating [token] (the device [deviceName]) against the portal at [baseUrl] would have left. */
        private fun storeSession(baseUrl: String, token: String, companyId: Long, companyName: String, deviceName: String) {
            val app = RuntimeEnvironment.getApplication()
            FakeAndroidKeyStore.install()
            PrivacyConsentStorage.markAccepted(app)
            DorsarixSessionRepository(app).apply {
                saveBaseUrl(baseUrl)
                saveSession(token, companyName, deviceName, licenseActive = true, companyId = companyId)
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
