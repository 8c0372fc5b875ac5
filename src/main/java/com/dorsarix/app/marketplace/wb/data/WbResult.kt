/*
 * Holds either a successful value or an error message with an optional HTTP code.
 */
package com.dorsarix.app.marketplace.wb.data

sealed class WbResult<out T> {
    data class Success<T>(val data: T) : WbResult<T>()

    data class Error(
        val message: String,
        val httpCode: Int? = null
    ) : WbResult<Nothing>()
}
