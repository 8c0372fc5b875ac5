/*
 * Unit tests of ChestnyZnakCodeNormalizer: normalizeForWbApi picks the first payload variant and
 * applies an empty check and a 16 to 200 character length range. variantsForWbApi and
 * describeVariantsForWbApi list variants in the marking parser's order. parseMetaCsv and
 * needsSgtin handle lists of required meta fields.
 */
package com.dorsarix.app.marketplace.wb.domain

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.wb.domain.ChestnyZnakCodeNormalizer.Outcome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChestnyZnakCodeNormalizerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The code is AI 01 with a 14-digit GTIN, AI 21 with a serial, then 91 and 92. withGs is the
     * same code with a GS character before 91 and before 92.
     */
    private val code = "0104601234567890" + "21ABCdef1" + "91EE07" + "92CRYPTOtail"
    private val withGs = "0104601234567890" + "21ABCdef1\u001D91EE07\u001D92CRYPTOtail"

    @Before
    fun init() = ResStr.init(app)

    @Test
    fun normalizeSendsTheFirstVariantWithinLengthLimits() {
        // The "]d2" prefix is stripped, and the GS-inserted variant is sent.
        assertEquals(Outcome.Ok(withGs), ChestnyZnakCodeNormalizer.normalizeForWbApi("]d2$code"))
        val empty = Outcome.Err(app.getString(R.string.wb_marking_empty))
        assertEquals(empty, ChestnyZnakCodeNormalizer.normalizeForWbApi(""))
        // A code made only of the prefix gives the same empty error as an empty one.
        assertEquals(empty, ChestnyZnakCodeNormalizer.normalizeForWbApi("]d2"))
        // 15 characters against a minimum of 16: the message gets the length and then the limit.
        assertEquals(
            Outcome.Err(app.getString(R.string.wb_kiz_too_short_wb, 15, 16)),
            ChestnyZnakCodeNormalizer.normalizeForWbApi("010460123456789"),
        )
        assertTrue(ChestnyZnakCodeNormalizer.normalizeForWbApi("0".repeat(16)) is Outcome.Ok)
        // 16 and 200 characters are both inside the range.
        assertTrue(ChestnyZnakCodeNormalizer.normalizeForWbApi("0".repeat(200)) is Outcome.Ok)
        assertEquals(
            Outcome.Err(app.getString(R.string.wb_kiz_too_long, 201, 200)),
            ChestnyZnakCodeNormalizer.normalizeForWbApi("0".repeat(201)),
        )
    }

    @Test
    fun variantsFollowTheParserOrder() {
        assertEquals(listOf(withGs, code), ChestnyZnakCodeNormalizer.variantsForWbApi(code))
        assertEquals(
            listOf("inserted_gs", "plain"),
            ChestnyZnakCodeNormalizer.describeVariantsForWbApi(code).map { it.label },
        )
        // A code made only of the prefix has no variants at all.
        assertEquals(emptyList<String>(), ChestnyZnakCodeNormalizer.variantsForWbApi("]d2"))
    }

    @Test
    fun metaCsvAndSgtinNeed() {
        // Entries are trimmed, blank ones are dropped, and the order is kept.
        assertEquals(listOf("sgtin", "imei"), ChestnyZnakCodeNormalizer.parseMetaCsv(" sgtin, ,imei ,"))
        assertEquals(emptyList<String>(), ChestnyZnakCodeNormalizer.parseMetaCsv(""))
        // sgtin in either list means it is needed, and neither list holding it means it is not.
        assertTrue(ChestnyZnakCodeNormalizer.needsSgtin(listOf("imei"), listOf("sgtin")))
        assertTrue(ChestnyZnakCodeNormalizer.needsSgtin(listOf("sgtin"), emptyList()))
        assertFalse(ChestnyZnakCodeNormalizer.needsSgtin(listOf("imei"), listOf("uin")))
    }
}
