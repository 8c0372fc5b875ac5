package com.dorsarix.app.dorsarix.data

/**
 * Gives one lookup both the session repository and the device event reporter.
 */
interface CrashReporterEntryPoint {
    fun session(): DorsarixSessionRepository
    fun deviceEventReporter(): DeviceEventReporter
}
