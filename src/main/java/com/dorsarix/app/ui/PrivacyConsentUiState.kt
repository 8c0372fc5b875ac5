/*
 * Immutable snapshot of what the privacy consent screen shows.
 */
package com.dorsarix.app.ui

data class PrivacyConsentUiState(
    val loading: Boolean = true,
    val title: String = "",
    val bodyText: String = "",
    val url: String = "",
    val error: String? = null,
)
