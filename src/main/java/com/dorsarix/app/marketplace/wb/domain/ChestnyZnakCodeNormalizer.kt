package com.dorsarix.app.marketplace.wb.domain

import com.dorsarix.app.R
import com.dorsarix.app.ResStr

/**
 * Подготовка кодов маркировки «Честный знак» к отправке в WB.
 */
object ChestnyZnakCodeNormalizer {

    sealed class Outcome {
        data class Ok(val code: String) : Outcome()
        data class Err(val message: String) : Outcome()
    }

    /**
     * Первый вариант для отправки в WB (совпадает с первым из [variantsForWbApi]),
     * с проверкой длины; при ошибке — её текст.
     */
    fun normalizeForWbApi(raw: String): Outcome {
        // An unparseable input and a marking with no variants both produce the same "empty"
        // message.
        val marking = ChestnyZnakMarkingParser.parse(raw)
            ?: return Outcome.Err(ResStr.s(R.string.wb_marking_empty))
        // Only the first variant is length-checked and sent. It matches the first element of
        // variantsForWbApi because both read wbPayloadVariants in the same order.
        val best = marking.wbPayloadVariants.firstOrNull()?.code
            ?: return Outcome.Err(ResStr.s(R.string.wb_marking_empty))
        // A non-null result is the error text, so it becomes Err, and Ok is never reached.
        ChestnyZnakMarkingParser.validateWbLength(best)?.let { return Outcome.Err(it) }
        return Outcome.Ok(best)
    }

    /**
     * Список вариантов `identifiers[i]` для отправки (порядок — как в [ChestnyZnakMarkingParser.parse]).
     */
    fun variantsForWbApi(raw: String): List<String> =
        describeVariantsForWbApi(raw).map { it.code }

    data class VariantDescription(val label: String, val code: String)

    /**
     * Список вариантов для отправки: у каждого описание (label) и код.
     */
    fun describeVariantsForWbApi(raw: String): List<VariantDescription> {
        /**
         * Unparseable input gives an empty list rather than an error.
         */
        val marking =
            ChestnyZnakMarkingParser.parse(raw) ?: return emptyList()
        return marking.wbPayloadVariants.map { VariantDescription(it.label, it.code) }
    }

    /** GTIN из кода маркировки. */
    fun extractGtin(code: String): String? = ChestnyZnakMarkingParser.extractGtin(code)

    /**
     * Нужен ли SGTIN: «sgtin» есть среди обязательных или необязательных метаданных.
     */
    fun needsSgtin(requiredMeta: List<String>, optionalMeta: List<String>): Boolean =
        "sgtin" in requiredMeta || "sgtin" in optionalMeta

    /** CSV → список непустых кодов полей без пробелов по краям. */
    fun parseMetaCsv(csv: String): List<String> =
        csv.split(",").map { it.trim() }.filter { it.isNotEmpty() }
}
