/*
 * Checks DuplicateGuard with a 60 000 window. A value repeated at once is a duplicate. A different
 * value in between, reset(), or updateDelay(0) each make the next repeat new again.
 */
package com.dorsarix.vision.core

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DuplicateGuardTest {
    @Test
    fun repeatsInsideTheWindowAreDuplicatesUntilAnotherValueResetOrZeroDelay() {
        val guard = DuplicateGuard(60_000L)
        assertFalse(guard.isDuplicate("A"))
        assertTrue(guard.isDuplicate("A"))
        assertFalse(guard.isDuplicate("B"))
        assertFalse(guard.isDuplicate("A"))
        guard.reset()
        assertFalse(guard.isDuplicate("A"))
        guard.updateDelay(0L)
        assertFalse(guard.isDuplicate("A"))
    }
}
