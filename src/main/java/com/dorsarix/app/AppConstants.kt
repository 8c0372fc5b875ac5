/*
 * Shared constants used across the app: SharedPreferences file names, marking length bounds, scan
 * mode identifiers, the scanner broadcast action and its extra keys, file status labels, and
 * notification channel and ID pairs. normalizeFileStatus maps old stored status strings onto the
 * current status labels.
 */
package com.dorsarix.app

object AppConstants {
    const val PREFS_CONNECTION = "connection_settings"
    const val PREFS_MARKING = "marking_settings"
    const val PREFS_SCAN_MODE = "scan_mode_settings"
    const val PREFS_PERSONALIZATION = "personalization_settings"
    const val PREFS_MODULES = "modules_settings"
    const val PREFS_OZON = "ozon_settings"
    const val PREFS_FILE_STATUSES = "file_statuses"

    const val MARKING_TOBACCO = "tobacco"
    const val MARKING_MIN_LENGTH = 10
    const val MARKING_MAX_LENGTH = 200

    const val OZON_SCAN_MODE_CONTROLLED = "controlled"
    const val OZON_SCAN_MODE_FAST = "fast"

    const val SCAN_MODE_SINGLE_FIELD = "single_field_broadcast"
    const val SCAN_MODE_TWO_FIELDS = "two_fields"

    const val ATOL_SCAN_ACTION = "com.xcheng.scanner.action.BARCODE_DECODING_BROADCAST"
    const val ATOL_SCAN_DATA = "EXTRA_BARCODE_DECODING_DATA"
    const val ATOL_SCAN_TYPE = "EXTRA_BARCODE_DECODING_SYMBOLE"

    /**
     * normalizeFileStatus returns these exact strings, so changing one also changes the status
     * value the normalizer produces.
     */
    const val STATUS_DRAFT = "Черновик"
    const val STATUS_DONE = "Завершен"
    const val STATUS_SENT = "Завершен и отправлен"

    const val UPDATE_NOTIFICATION_CHANNEL_ID = "dorsarix_update_progress_v2"
    /**
     * The two notification IDs differ (1001 and 1002), so an admin push notification does not
     * replace the update progress notification.
     */
    const val UPDATE_NOTIFICATION_ID = 1001

    const val ADMIN_PUSH_NOTIFICATION_CHANNEL_ID = "dorsarix_admin_push_v1"
    const val ADMIN_PUSH_NOTIFICATION_ID = 1002

    /** Приводит устаревшие значения статуса к актуальным константам. */
    fun normalizeFileStatus(status: String?): String = when (status) {
        "Черновик." -> STATUS_DRAFT
        "Отправлен" -> STATUS_SENT
        // A missing status counts as a draft. Any other unrecognized string passes through
        // unchanged, so "Завершен" returns "Завершен".
        null -> STATUS_DRAFT
        else -> status
    }
}
