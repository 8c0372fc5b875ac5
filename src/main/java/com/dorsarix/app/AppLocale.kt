/*
 * Stores the chosen interface language in the personalization preferences and applies it.
 * getLanguage and saveLanguage reduce any value to either ru or zh. wrap builds a new context
 * whose configuration uses the matching locale.
 */
package com.dorsarix.app

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import java.util.Locale

object AppLocale {
    private const val PREFS = AppConstants.PREFS_PERSONALIZATION
    private const val KEY_LANGUAGE = "app_language"

    const val LANG_RU = "ru"
    const val LANG_ZH = "zh"

    /**
     * After trimming, only exactly "zh" selects Chinese; a missing, empty or other value gives ru.
     */
    fun getLanguage(context: Context): String {
        val raw = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_LANGUAGE, LANG_RU)?.trim().orEmpty()
        return when (raw) {
            LANG_ZH -> LANG_ZH
            else -> LANG_RU
        }
    }

    fun saveLanguage(context: Context, language: String) {
        // The input is not trimmed before comparison, so saving " zh" stores ru.
        val normalized = when (language) {
            LANG_ZH -> LANG_ZH
            else -> LANG_RU
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_LANGUAGE, normalized)
            .apply()
    }

    /**
     * Returns a new context and does not change the one passed in, so the caller must use the
     * returned context.
     */
    fun wrap(context: Context): Context {
        val locale = localeFor(getLanguage(context))
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        config.setLocales(LocaleList(locale))
        return context.createConfigurationContext(config)
    }

    /**
     * Any language other than zh maps to ru-RU.
     */
    fun localeFor(language: String): Locale = when (language) {
        LANG_ZH -> Locale.SIMPLIFIED_CHINESE
        else -> Locale("ru", "RU")
    }

    fun displayName(context: Context, language: String): String = when (language) {
        LANG_ZH -> context.getString(R.string.lang_chinese)
        else -> context.getString(R.string.lang_russian)
    }
}
