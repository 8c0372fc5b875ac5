package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonQualifier

/**
 * Маркер для полей, которые Wildberries может вернуть как строку или массив строк.
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class StringOrList
