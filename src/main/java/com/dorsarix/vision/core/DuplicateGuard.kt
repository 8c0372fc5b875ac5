/*
 * Suppresses repeats: isDuplicate returns true when the same string comes back within delayMs of
 * its last accepted arrival. Only accepted values restart the timer, and reset clears it.
 */
package com.dorsarix.vision.core

internal class DuplicateGuard(
    private var delayMs: Long = 1_200L
) {
    private var lastValue: String? = null
    private var lastTime: Long = 0L

    fun updateDelay(delayMs: Long) {
        this.delayMs = delayMs
    }

    fun isDuplicate(value: String): Boolean {
        val now = System.currentTimeMillis()
        val duplicate = value == lastValue && now - lastTime < delayMs

        if (!duplicate) {
            lastValue = value
            lastTime = now
        }

        return duplicate
    }

    fun reset() {
        lastValue = null
        lastTime = 0L
    }
}
