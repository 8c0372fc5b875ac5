/*
 * Keeps privacy-policy consent state and a cached copy of the policy in private SharedPreferences.
 * `cachePrivacyDocument` stores the server's version as the required version, along with title,
 * plain text and URL. `needsConsent` compares the required version with the accepted one, and
 * `markAccepted` copies the current required version into accepted. With nothing stored, required
 * defaults to 1 and accepted to 0, so consent is needed. A later document with a higher version
 * makes it needed again.
 */
package com.dorsarix.app.dorsarix.data

import android.content.Context
import com.dorsarix.app.dorsarix.data.api.DorsarixLegalDocumentDto
import com.dorsarix.app.dorsarix.data.api.DorsarixLegalDocumentsDto
import kotlin.ranges.coerceAtLeast

object PrivacyConsentStorage {
    private const val PREFS = "privacy_consent"
    private const val KEY_ACCEPTED_VERSION = "accepted_privacy_version"
    private const val KEY_REQUIRED_VERSION = "required_privacy_version"
    private const val KEY_TITLE = "privacy_title"
    private const val KEY_BODY_TEXT = "privacy_body_text"
    private const val KEY_URL = "privacy_url"

    fun needsConsent(context: Context): Boolean {
        val required = prefs(context).getInt(KEY_REQUIRED_VERSION, 1)
        val accepted = prefs(context).getInt(KEY_ACCEPTED_VERSION, 0)
        return accepted < required
    }

    fun markAccepted(context: Context) {
        val required = prefs(context).getInt(KEY_REQUIRED_VERSION, 1)
        // Records the required version at that moment, not a fixed value, so stale acceptance is
        // detectable.
        prefs(context).edit().putInt(KEY_ACCEPTED_VERSION, required).apply()
    }

    fun cacheLegalDocuments(context: Context, legal: DorsarixLegalDocumentsDto?) {
        cachePrivacyDocument(context, legal?.privacy)
    }

    fun cachePrivacyDocument(context: Context, doc: DorsarixLegalDocumentDto?) {
        // A missing document leaves every stored value as it was.
        if (doc == null) return
        // Versions below 1 become 1, so a bad version cannot fall under the default required
        // version.
        val version = doc.version.coerceAtLeast(1)
        prefs(context).edit()
            .putInt(KEY_REQUIRED_VERSION, version)
            .putString(KEY_BODY_TEXT, doc.bodyText?.trim().orEmpty().ifBlank { stripHtml(doc.bodyHtml) })
            .putString(KEY_TITLE, doc.title?.trim().orEmpty())
            .putString(KEY_URL, doc.url?.trim().orEmpty())
            .apply()
    }

    fun cachedTitle(context: Context): String =
        prefs(context).getString(KEY_TITLE, null)?.trim().orEmpty()

    fun cachedBodyText(context: Context): String =
        prefs(context).getString(KEY_BODY_TEXT, null)?.trim().orEmpty()

    fun cachedUrl(context: Context): String =
        prefs(context).getString(KEY_URL, null)?.trim().orEmpty()

    private fun stripHtml(html: String?): String {
        if (html.isNullOrBlank()) return ""
        // Line breaks and paragraph ends become newlines before all tags are removed, and then a
        // few entities are decoded. For example, "<p>A &amp; B</p>" becomes "A & B".
        return html
            .replace(Regex("<br\\s*/?>"), "\n")
            .replace(Regex("</p>"), "\n")
            .replace(Regex("<[^>]+>"), "")
            .replace("&nbsp;", " ")
            .replace("&amp;", "&")
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .trim()
    }

    private fun prefs(context: Context) =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
