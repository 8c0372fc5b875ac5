package com.dorsarix.app.testing

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.dorsarix.app.StartDriver
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Steps the job tests share: list rows as a user sees them, the app's Room files, the server out of reach. */
object JobSteps {
    /** The texts of each row of a list, built by the list's own adapter. */
    fun rows(driver: StartDriver, listId: Int): List<String> {
        val list = driver.activity.findViewById<ListView>(listId) ?: return emptyList()
        val adapter = list.adapter ?: return emptyList()
        return (0 until adapter.count).map { texts(adapter.getView(it, null, list)) }
    }

    /** Taps the row whose texts contain [text], as a finger does (row click or item click). */
    fun tapRow(driver: StartDriver, listId: Int, text: String) {
        val list = driver.activity.findViewById<ListView>(listId)
        val position = rows(driver, listId).indexOfFirst { text in it }
        require(position >= 0) { "no row $text" }
        val row = list.adapter.getView(position, null, list)
        if (!row.performClick()) list.performItemClick(row, position, list.adapter.getItemId(position))
        driver.settle(1500)
    }

    /** First column of [sql] on the app's Room file [db]. */
    fun query(db: String, sql: String): List<String> {
        val path = RuntimeEnvironment.getApplication().getDatabasePath(db).path
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY).use { database ->
            database.rawQuery(sql, null).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        }
    }

    /** The stand-in's record [key] whose uuid is [uuid]. */
    fun record(portal: PortalTry, key: String, uuid: String): JSONObject {
        val all: JSONArray = portal.state().getJSONArray(key)
        return (0 until all.length()).map { all.getJSONObject(it) }.first { it.getString("uuid") == uuid }
    }

    /** No network, and the server's port closed: every request fails as on a device out of coverage. */
    fun offline() {
        DorsarixSessionRepository(RuntimeEnvironment.getApplication()).saveBaseUrl("http://portal.test:1")
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, ShadowNetworkCapabilities.newInstance())
    }

    /** The network and the server back. */
    fun online(portal: PortalTry) {
        DorsarixSessionRepository(RuntimeEnvironment.getApplication()).saveBaseUrl(portal.baseUrl)
        PortalTry.online()
    }

    private fun texts(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        else -> ""
    }
}
