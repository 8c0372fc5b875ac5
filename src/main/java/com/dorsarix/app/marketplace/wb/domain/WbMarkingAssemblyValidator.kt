package com.dorsarix.app.marketplace.wb.domain

import com.dorsarix.app.R
import com.dorsarix.app.ResStr

/**
 * Локальная проверка кода маркировки для WB сборки: код не должен быть пустым после trim.
 */
object WbMarkingAssemblyValidator {

    sealed class Result {
        data class Ok(val message: String, val rawForSend: String) : Result()
        data class Err(val message: String) : Result()
    }

    fun validate(raw: String): Result {
        // trim() also drops leading and trailing GS (0x1D), which counts as whitespace on the JVM.
        // Inner GS stays.
        val value = raw.trim()

        if (value.isEmpty()) return Result.Err(ResStr.s(R.string.wb_marking_empty))

        return Result.Ok(
            message = ResStr.s(R.string.wb_marking_valid),
            rawForSend = value,
        )
    }
}
