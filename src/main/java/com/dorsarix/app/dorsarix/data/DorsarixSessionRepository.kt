/*
 * Stores the device's session and settings in encrypted shared preferences: server base URL,
 * device token, company and operator identity, linked companies, marketplace flags, FCM token
 * state, sync revision and last bootstrap time. Getters read straight from the preferences and
 * fall back to empty strings, false or zero. Every save builds one editor and finishes with apply,
 * so the write reaches disk in the background while later reads see it at once. The base URL is
 * sanitized on both write and read, and a read stores back any corrected value. clearSession wipes
 * every stored key except the base URL.
 */
package com.dorsarix.app.dorsarix.data

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Hilt provides a single shared instance, so all callers read and write the same preferences
 * object.
 */
@Singleton
class DorsarixSessionRepository @Inject constructor(
    @ApplicationContext context: Context,
) {
    /**
     * Key names are encrypted with AES256-SIV, which is deterministic, so the same name always
     * maps to the same stored key. Values use AES256-GCM under a master key created through
     * MasterKey.
     */
    private val prefs: SharedPreferences = EncryptedSharedPreferences.create(
        context,
        PREFS_NAME,
        MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
    )

    fun getBaseUrl(): String {
        val raw = prefs.getString(KEY_BASE_URL, "")?.trim().orEmpty()
        // An empty or missing entry resolves to DEFAULT_BASE_URL, which already passes sanitizing
        // unchanged, so nothing is written back in that case.
        val resolved = raw.ifEmpty { DEFAULT_BASE_URL }
        val sanitized = sanitizeServerUrl(resolved)
        // Writing back here means a stored URL saved before a sanitizing rule existed is corrected
        // only once.
        if (sanitized != resolved) {
            prefs.edit().putString(KEY_BASE_URL, sanitized).apply()
        }
        return sanitized
    }

    fun saveBaseUrl(url: String) {
        prefs.edit().putString(KEY_BASE_URL, sanitizeServerUrl(url)).apply()
    }

    fun getDeviceToken(): String = prefs.getString(KEY_DEVICE_TOKEN, "")?.trim().orEmpty()

    fun saveDeviceToken(token: String) {
        prefs.edit().putString(KEY_DEVICE_TOKEN, token.trim()).apply()
    }

    fun getAuthorizationHeader(): String {
        val token = getDeviceToken()
        // An absent token gives an empty header rather than a bare "Bearer " prefix.
        return if (token.isEmpty()) "" else "Bearer $token"
    }

    /**
     * Activation depends on the token alone; the license flag stored by saveSession is read
     * separately through isLicenseActive.
     */
    fun isActivated(): Boolean = getDeviceToken().isNotBlank()

    val companyName: String get() = prefs.getString(KEY_COMPANY_NAME, "").orEmpty()

    val deviceName: String get() = prefs.getString(KEY_DEVICE_NAME, "").orEmpty()

    fun saveSession(
        token: String,
        companyName: String,
        deviceName: String,
        licenseActive: Boolean,
        companyId: Long? = null,
    ) {
        val editor = prefs.edit()
            .putString(KEY_DEVICE_TOKEN, token.trim())
            .putString(KEY_COMPANY_NAME, companyName.trim())
            .putString(KEY_DEVICE_NAME, deviceName.trim())
            .putBoolean(KEY_LICENSE_ACTIVE, licenseActive)
        // A null, zero or negative id leaves any previously stored company id in place.
        if (companyId != null && companyId > 0) {
            editor.putLong(KEY_COMPANY_ID, companyId)
        }
        editor.apply()
    }

    val companyId: Long get() = prefs.getLong(KEY_COMPANY_ID, 0L)

    // Stored as one line per company: id, name and active flag separated by tabs.
    fun saveCompanies(companies: List<Pair<Long, String>>, activeCompanyId: Long) {
        // For example, [(7, "A"), (9, "B")] with active id 9 encodes as "7\tA\t0\n9\tB\t1".
        val encoded = companies.joinToString("\n") { (id, name) ->
            "$id\t$name\t${if (id == activeCompanyId) '1' else '0'}"
        }
        // The active id is also written to KEY_COMPANY_ID, so companyId follows the selected
        // company.
        prefs.edit()
            .putString(KEY_COMPANIES, encoded)
            .putLong(KEY_COMPANY_ID, activeCompanyId)
            .apply()
    }

    val linkedCompanies: List<LinkedCompany> get() {
        val raw = prefs.getString(KEY_COMPANIES, "").orEmpty().trim()
        // When no list has been saved, this builds a one-entry list from the single company saved
        // by saveSession, marked active. That needs both a positive id and a non-blank name;
        // otherwise the list is empty.
        if (raw.isEmpty()) {
            val id = companyId
            val name = companyName
            if (id > 0L && name.isNotBlank()) {
                return listOf(LinkedCompany(id, name, true))
            }
            return emptyList()
        }
        return raw.lineSequence().mapNotNull { line ->
            val parts = line.split('\t')
            // A line with fewer than two fields, or with a non-numeric id, is dropped rather than
            // failing the whole list. A missing third field reads as inactive.
            if (parts.size < 2) return@mapNotNull null
            val id = parts[0].toLongOrNull() ?: return@mapNotNull null
            LinkedCompany(
                id = id,
                name = parts[1],
                active = parts.getOrNull(2) == "1",
            )
        }.toList()
    }

    data class LinkedCompany(val id: Long, val name: String, val active: Boolean)

    fun isLicenseActive(): Boolean = prefs.getBoolean(KEY_LICENSE_ACTIVE, false)

    fun saveMarketplaceConfig(wbConfigured: Boolean, ozonConfigured: Boolean, wbKeyError: String? = null) {
        prefs.edit()
            .putBoolean(KEY_MARKETPLACE_WB_CONFIGURED, wbConfigured)
            .putBoolean(KEY_MARKETPLACE_OZON_CONFIGURED, ozonConfigured)
            .putString(KEY_MARKETPLACE_WB_KEY_ERROR, wbKeyError?.trim().orEmpty())
            .apply()
    }

    fun isMarketplaceWbConfigured(): Boolean = prefs.getBoolean(KEY_MARKETPLACE_WB_CONFIGURED, false)

    fun getMarketplaceWbKeyError(): String =
        prefs.getString(KEY_MARKETPLACE_WB_KEY_ERROR, "").orEmpty().trim()

    fun isMarketplaceOzonConfigured(): Boolean = prefs.getBoolean(KEY_MARKETPLACE_OZON_CONFIGURED, false)

    fun getOperatorName(): String = prefs.getString(KEY_OPERATOR_NAME, "")?.trim().orEmpty()

    fun getOperatorId(): Long = prefs.getLong(KEY_OPERATOR_ID, 0L)

    fun saveOperator(id: Long?, name: String?) {
        val editor = prefs.edit()
        val trimmedName = name?.trim().orEmpty()
        // A blank name or a non-positive id keeps the earlier stored value, so the two fields can
        // be updated independently.
        if (trimmedName.isNotEmpty()) {
            editor.putString(KEY_OPERATOR_NAME, trimmedName)
        }
        if (id != null && id > 0L) {
            editor.putLong(KEY_OPERATOR_ID, id)
        }
        editor.apply()
    }

    /**
     * The operator name comes first, then the device name, then an empty string.
     */
    fun getAccountDisplayName(): String {
        val operator = getOperatorName()
        if (operator.isNotBlank()) return operator
        val device = deviceName
        if (device.isNotBlank()) return device
        return ""
    }

    fun updateTenantProfile(companyName: String?, deviceName: String?) {
        val editor = prefs.edit()
        // Null or blank arguments leave the stored name untouched.
        companyName?.trim()?.takeIf { it.isNotEmpty() }?.let { editor.putString(KEY_COMPANY_NAME, it) }
        deviceName?.trim()?.takeIf { it.isNotEmpty() }?.let { editor.putString(KEY_DEVICE_NAME, it) }
        editor.apply()
    }

    fun getFcmToken(): String = prefs.getString(KEY_FCM_TOKEN, "")?.trim().orEmpty()

    fun saveFcmToken(token: String) {
        prefs.edit().putString(KEY_FCM_TOKEN, token.trim()).apply()
    }

    fun getLastUploadedFcmToken(): String =
        prefs.getString(KEY_FCM_TOKEN_UPLOADED, "")?.trim().orEmpty()

    fun saveLastUploadedFcmToken(token: String) {
        prefs.edit().putString(KEY_FCM_TOKEN_UPLOADED, token.trim()).apply()
    }

    fun getFcmRegistrationError(): String =
        prefs.getString(KEY_FCM_REGISTRATION_ERROR, "").orEmpty()

    fun saveFcmRegistrationError(message: String?) {
        val editor = prefs.edit()
        // A blank or null message removes the entry; other messages are trimmed and capped at 500
        // characters.
        if (message.isNullOrBlank()) {
            editor.remove(KEY_FCM_REGISTRATION_ERROR)
        } else {
            editor.putString(KEY_FCM_REGISTRATION_ERROR, message.trim().take(500))
        }
        editor.apply()
    }

    fun clearSession() {
        // KEY_BASE_URL is the only key not removed, so the configured server survives a logout.
        prefs.edit()
            .remove(KEY_DEVICE_TOKEN)
            .remove(KEY_COMPANY_NAME)
            .remove(KEY_DEVICE_NAME)
            .remove(KEY_COMPANY_ID)
            .remove(KEY_COMPANIES)
            .remove(KEY_LICENSE_ACTIVE)
            .remove(KEY_SYNC_REVISION)
            .remove(KEY_LAST_BOOTSTRAP_AT)
            .remove(KEY_MARKETPLACE_WB_CONFIGURED)
            .remove(KEY_MARKETPLACE_OZON_CONFIGURED)
            .remove(KEY_MARKETPLACE_WB_KEY_ERROR)
            .remove(KEY_OPERATOR_NAME)
            .remove(KEY_OPERATOR_ID)
            .remove(KEY_FCM_TOKEN)
            .remove(KEY_FCM_TOKEN_UPLOADED)
            .remove(KEY_FCM_REGISTRATION_ERROR)
            .apply()
    }

    fun getSyncRevision(): Long = prefs.getLong(KEY_SYNC_REVISION, 0L)

    fun saveSyncRevision(value: Long) {
        prefs.edit().putLong(KEY_SYNC_REVISION, value).apply()
    }

    fun isBootstrapFresh(): Boolean {
        val last = prefs.getLong(KEY_LAST_BOOTSTRAP_AT, 0L)
        // If the time was never recorded, or cleared by clearSession, the data counts as stale.
        if (last <= 0L) return false
        // BOOTSTRAP_TTL_MS is 1,800,000 ms. A check marked at time T stays fresh until just before
        // T plus 30 minutes.
        return System.currentTimeMillis() - last < BOOTSTRAP_TTL_MS
    }

    fun markBootstrapChecked() {
        prefs.edit().putLong(KEY_LAST_BOOTSTRAP_AT, System.currentTimeMillis()).apply()
    }

    // Corrects a misspelled server host and falls back to the default for local addresses.
    fun sanitizeServerUrl(url: String): String {
        val trimmed = url.trim()
            .replace(Regex("""app-servr\.example""", RegexOption.IGNORE_CASE), "app-server.example")
        val normalized = normalizeBaseUrl(trimmed)
        val lower = normalized.lowercase(Locale.ROOT)
        if (lower.contains("localhost") ||
            lower.contains("127.0.0.1") ||
            lower.contains("192.168.") ||
            lower.contains("10.0.2.2")
        ) {
            return DEFAULT_BASE_URL
        }
        return normalized
    }

    private fun normalizeBaseUrl(url: String): String {
        var result = url.trim()
        if (!result.startsWith("http://") && !result.startsWith("https://")) {
            result = "https://$result"
        }
        if (!result.endsWith("/")) {
            result += "/"
        }
        if (!result.contains("/api/v1")) {
            result = if (result.endsWith("/")) "${result}api/v1/" else "$result/api/v1/"
        }
        return result
    }

    companion object {
        private const val PREFS_NAME = "dorsarix_secure_settings"
        private const val KEY_BASE_URL = "base_url"
        private const val KEY_DEVICE_TOKEN = "device_token"
        private const val KEY_COMPANY_NAME = "company_name"
        private const val KEY_DEVICE_NAME = "device_name"
        private const val KEY_COMPANY_ID = "company_id"
        private const val KEY_COMPANIES = "linked_companies"
        private const val KEY_LICENSE_ACTIVE = "license_active"
        private const val KEY_SYNC_REVISION = "sync_revision"
        private const val KEY_MARKETPLACE_WB_CONFIGURED = "marketplace_wb_configured"
        private const val KEY_MARKETPLACE_OZON_CONFIGURED = "marketplace_ozon_configured"
        private const val KEY_OPERATOR_NAME = "operator_name"
        private const val KEY_OPERATOR_ID = "operator_id"
        private const val KEY_MARKETPLACE_WB_KEY_ERROR = "marketplace_wb_key_error"
        private const val KEY_FCM_TOKEN = "fcm_token"
        private const val KEY_FCM_TOKEN_UPLOADED = "fcm_token_uploaded"
        private const val KEY_FCM_REGISTRATION_ERROR = "fcm_registration_error"
        private const val KEY_LAST_BOOTSTRAP_AT = "last_bootstrap_at"
        /**
         * Thirty minutes in milliseconds.
         */
        private const val BOOTSTRAP_TTL_MS = 30 * 60 * 1000L
        const val DEFAULT_BASE_URL = "https://app-server.example/api/v1/"
    }
}
