/*
 * Keeps a scan-trace API whose logging and upload calls do nothing. The companion holds helpers
 * that format trace text: UTC ISO-8601 timestamps, hex previews and escaped control characters.
 */
package com.dorsarix.app

import com.dorsarix.vision.api.DorsarixCodeFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Журнал сканов; запись и выгрузка трассировки отключены (no-op). */
class ScanTraceLogger {
    fun beginWbSgtinTrace(orderId: Long): WbSgtinAttachTrace =
        WbSgtinAttachTrace(this, orderId)

    fun logScan(
        @Suppress("UNUSED_PARAMETER") screen: Screen,
        @Suppress("UNUSED_PARAMETER") barcode: String,
        @Suppress("UNUSED_PARAMETER") format: DorsarixCodeFormat?,
        @Suppress("UNUSED_PARAMETER") deviceCode: String,
        @Suppress("UNUSED_PARAMETER") extra: Map<String, String> = emptyMap(),
    ) = Unit

    fun uploadTraceBody(@Suppress("UNUSED_PARAMETER") fileNamePrefix: String, @Suppress("UNUSED_PARAMETER") body: String) = Unit

    companion object {
        fun isoNow(): String {
            val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            fmt.timeZone = TimeZone.getTimeZone("UTC")
            return fmt.format(Date())
        }

        /**
         * Only the low 8 bits of each char are printed, as two hex digits. For example, "AB" gives
         * "41 42", and a 100-char value with the default limit gives 64 pairs followed by " ...
         * (100 chars)".
         */
        fun toHexPreview(value: String, maxChars: Int = 64): String {
            if (value.isEmpty()) return ""
            val prefix = value.take(maxChars).map { ch -> "%02X".format(ch.code and 0xff) }.joinToString(" ")
            return if (value.length > maxChars) "$prefix ... (${value.length} chars)" else prefix
        }

        fun escapeForLog(value: String): String {
            val out = StringBuilder(value.length + 16)
            for (ch in value) {
                when (ch) {
                    '\u001D' -> out.append("\\u001D")
                    '\r' -> out.append("\\r")
                    '\n' -> out.append("\\n")
                    '\t' -> out.append("\\t")
                    else -> if (ch.code < 0x20) out.append("\\u%04X".format(ch.code)) else out.append(ch)
                }
            }
            return out.toString()
        }
    }
}
