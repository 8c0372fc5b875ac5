/*
 * Stores the WB API token, a sandbox flag and an optional base URL in encrypted shared
 * preferences, and builds the Authorization header from the stored token. A token is saved with
 * any leading "Bearer " prefix removed, and the header getter strips it again before adding its
 * own, so a token entered either way ends up with exactly one prefix. Writes use apply(), so they
 * reach disk asynchronously but are visible to reads in the same process at once.
 */
package com.dorsarix.app.marketplace.wb.data

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Хранит API-токен Wildberries локально в EncryptedSharedPreferences.
 *
 * Храним «сырой» токен без префикса "Bearer".
 */
@Singleton
class WbTokenRepository @Inject constructor(
    @ApplicationContext context: Context,
) {
    private companion object {
        const val PREFS_NAME = "wb_secure_settings"
        const val KEY_TOKEN = "api_token"
        const val KEY_SANDBOX = "sandbox"
        const val KEY_BASE_URL = "base_url"
    }

    /**
     * Preference names are encrypted with deterministic AES256-SIV so they can still be looked up
     * by key, and values with AES256-GCM, under a master key kept in the Android Keystore.
     */
    private val prefs: SharedPreferences = run {
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        EncryptedSharedPreferences.create(
            context,
            PREFS_NAME,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }

    /** Сырой токен (без префикса Bearer). Не логировать. */
    val apiToken: String
        get() = prefs.getString(KEY_TOKEN, "") ?: ""

    /** Значение заголовка Authorization для API WB (Bearer + токен). */
    val authorizationHeader: String
        get() {
            val raw = apiToken.trim()
            if (raw.isEmpty()) return ""
            // Example: " bearer abc " trims to "bearer abc", matches case-insensitively, and
            // substring(7), the length of "Bearer ", gives "abc", so the header is "Bearer abc".
            val withoutPrefix = if (raw.startsWith("Bearer ", ignoreCase = true)) {
                raw.substring(7).trim()
            } else {
                raw
            }
            if (withoutPrefix.isEmpty()) return ""
            return "Bearer $withoutPrefix"
        }

    fun saveApiToken(token: String) {
        val raw = token.trim()
        val withoutPrefix = if (raw.startsWith("Bearer ", ignoreCase = true)) {
            raw.substring(7).trim()
        } else {
            raw
        }
        prefs.edit().putString(KEY_TOKEN, withoutPrefix).apply()
    }

    /** true — режим sandbox. */
    fun setSandboxEnabled(enabled: Boolean) =
        prefs.edit().putBoolean(KEY_SANDBOX, enabled).apply()
    fun isSandboxEnabled(): Boolean = prefs.getBoolean(KEY_SANDBOX, false)

    /** One host for both WB APIs in place of WB's own (a stand-in's, ending in "/"); blank means WB's. */
    fun getBaseUrl(): String = prefs.getString(KEY_BASE_URL, "")?.trim().orEmpty()
    fun saveBaseUrl(url: String) = prefs.edit().putString(KEY_BASE_URL, url.trim()).apply()

    /**
     * A whitespace-only token counts as absent.
     */
    fun hasToken(): Boolean = apiToken.trim().isNotBlank()

    fun clearApiToken() {
        prefs.edit().remove(KEY_TOKEN).apply()
    }
}
