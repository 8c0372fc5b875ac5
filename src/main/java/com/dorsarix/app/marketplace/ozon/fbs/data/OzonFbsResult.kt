/*
 * Success holds data; Error is typed Nothing, so with out T it fits any result.
 */
package com.dorsarix.app.marketplace.ozon.fbs.data

sealed class OzonFbsResult<out T> {
    data class Success<T>(val data: T) : OzonFbsResult<T>()
    data class Error(val message: String, val httpCode: Int? = null) : OzonFbsResult<Nothing>()
}
