/*
 * Checks that WbMarkingAssemblyValidator.validate trims whitespace and GS from both ends, keeps
 * inner GS characters and returns Ok with the valid-marking text and the cleaned code, or Err with
 * the empty-marking text when nothing is left.
 */
package com.dorsarix.app.marketplace.wb.domain

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.wb.domain.WbMarkingAssemblyValidator.Result
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WbMarkingAssemblyValidatorTest {
    @Test
    fun trimsOuterWhitespaceAndGsAndRejectsEmpty() {
        val app = RuntimeEnvironment.getApplication()
        // ResStr must be set up before the validator builds its message texts.
        ResStr.init(app)
        val inner = "0104601234567890" + "21ABC\u001D93Ab1/"
        assertEquals(
            Result.Ok(app.getString(R.string.wb_marking_valid), inner),
            WbMarkingAssemblyValidator.validate(" \u001D$inner\n"),
        )
        assertEquals(
            Result.Err(app.getString(R.string.wb_marking_empty)),
            WbMarkingAssemblyValidator.validate(" \u001D\t"),
        )
    }
}
