/*
 * Checks Google Play Services through GoogleApiAvailability and reports the result in two
 * complementary ways. availabilityError gives text only for non-recoverable codes.
 * availabilityWarning gives text only for the two recoverable codes, so for SUCCESS both return
 * null.
 */
package com.dorsarix.app.dorsarix.push

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

object DorsarixGooglePlay {
    private val recoverableCodes = setOf(
        ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED,
        ConnectionResult.SERVICE_UPDATING,
    )

    /** Null, если Google Play Services доступны или восстановимы; иначе — текст ошибки. */
    fun availabilityError(context: Context): String? {
        val api = GoogleApiAvailability.getInstance()
        val code = api.isGooglePlayServicesAvailable(context)
        if (code == ConnectionResult.SUCCESS) return null
        // An update that is required or in progress is not treated as an error here;
        // availabilityWarning reports it instead.
        if (code in recoverableCodes) return null
        // When the library has no error string, the fallback text includes the raw code.
        return api.getErrorString(code) ?: "Google Play Services недоступны (код $code)"
    }

    /** Непустое предупреждение — push может не работать до обновления Play Services. */
    fun availabilityWarning(context: Context): String? {
        val code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        return when (code) {
            ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ->
                "Обновите «Сервисы Google Play» в настройках ТСД для стабильного push."
            ConnectionResult.SERVICE_UPDATING ->
                "Сервисы Google Play обновляются — подождите и перезапустите Сканта."
            else -> null
        }
    }
}
