/*
 * Loads the legal document text for the privacy consent screen and publishes it as a StateFlow of
 * PrivacyConsentUiState. load() fetches through the device API in viewModelScope, writes a
 * successful response to PrivacyConsentStorage, and then rebuilds the state from that storage
 * through applyCached(). On failure, previously cached text wins; only when nothing is cached does
 * it fall back to string resources with an error message. The state starts with loading set, so
 * the first load() call always fetches.
 */
package com.dorsarix.app.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.dorsarix.data.PrivacyConsentStorage
import com.dorsarix.app.dorsarix.data.DorsarixApiProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PrivacyConsentViewModel
    @Inject
    constructor(
        @ApplicationContext private val context: Context,
        private val apiProvider: DorsarixApiProvider,
    ) : ViewModel() {
        private val _state = MutableStateFlow(PrivacyConsentUiState(loading = true))
        val state: StateFlow<PrivacyConsentUiState> = _state.asStateFlow()

        fun load() {
            // Nothing to do once the document text is already loaded.
            if (!_state.value.loading && _state.value.bodyText.isNotBlank()) return
            viewModelScope.launch {
                // Clears any earlier error, so a retry does not keep showing the last failure
                // while the request runs.
                _state.value = _state.value.copy(loading = true, error = null)
                // runCatching turns any exception thrown by the call into a failed Result instead
                // of letting it escape the coroutine.
                val result = runCatching { apiProvider.deviceApi.legalDocuments() }
                result
                    .onSuccess { dto ->
                        PrivacyConsentStorage.cacheLegalDocuments(context, dto)
                        applyCached()
                    }.onFailure {
                        // Stale cached text is shown without an error message, so the user still
                        // sees the last known document offline.
                        if (PrivacyConsentStorage.cachedBodyText(context).isNotBlank()) {
                            applyCached()
                        } else {
                            // The whole state is replaced rather than copied, so the resource
                            // fallbacks and the error message are set together.
                            _state.value =
                                PrivacyConsentUiState(
                                    loading = false,
                                    title = ResStr.s(R.string.privacy_consent_title),
                                    bodyText = ResStr.s(R.string.privacy_consent_fallback_text),
                                    url = "https://legal.example/privacy",
                                    error = ResStr.s(R.string.privacy_consent_load_error),
                                )
                        }
                    }
            }
        }

        // Each field falls back on its own when its cached value is blank. For example, a blank
        // cached title with a cached body gives the resource title and the cached body. error is
        // left at its default null.
        private fun applyCached() {
            _state.value =
                PrivacyConsentUiState(
                    loading = false,
                    title = PrivacyConsentStorage.cachedTitle(context).ifBlank { ResStr.s(R.string.privacy_consent_title) },
                    bodyText = PrivacyConsentStorage.cachedBodyText(context).ifBlank {
                        ResStr.s(R.string.privacy_consent_fallback_text)
                    },
                    url = PrivacyConsentStorage.cachedUrl(context).ifBlank {
                        "https://legal.example/privacy"
                    },
                )
        }
    }
