/*
 * Shows a privacy consent screen whose title, body and optional policy link come from a
 * Hilt-provided view model. Accepting stores consent through `PrivacyConsentStorage` and moves to
 * the splash screen. Cancelling closes the activity. UI updates come from collecting the view
 * model's state while the view is at least STARTED. `load()` is then called to fetch the content.
 */
package com.dorsarix.app.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.dorsarix.data.PrivacyConsentStorage
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class PrivacyConsentFragment : Hilt_PrivacyConsentFragment() {

    /**
     * Scoped to the fragment, not its view, so the loaded state outlives view recreation.
     */
    private val viewModel: PrivacyConsentViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.screen_privacy_consent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = view.findViewById<TextView>(R.id.privacyConsentTitle)
        val body = view.findViewById<TextView>(R.id.privacyConsentBody)
        val progress = view.findViewById<ProgressBar>(R.id.privacyConsentProgress)
        val openLink = view.findViewById<TextView>(R.id.privacyConsentOpenLink)
        val cancel = view.findViewById<TextView>(R.id.privacyConsentCancel)
        val accept = view.findViewById<TextView>(R.id.privacyConsentAccept)

        cancel.setOnClickListener {
            // Declining closes the whole activity rather than going back to an earlier screen.
            requireActivity().finish()
        }

        accept.setOnClickListener {
            // Consent is written before navigating, so it is already stored when the splash screen
            // opens.
            PrivacyConsentStorage.markAccepted(requireContext())
            mainHost.navigate(Screen.SPLASH, false)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and resumes on return, so hidden
            // views are not updated.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    progress.visibility = if (state.loading) View.VISIBLE else View.GONE
                    // Accept stays disabled while loading or when the body is blank, so consent
                    // cannot be given to missing text.
                    accept.isEnabled = !state.loading && state.bodyText.isNotBlank()
                    title.text = state.title
                    body.text = state.bodyText

                    openLink.visibility = if (state.url.isNotBlank()) View.VISIBLE else View.GONE
                    // The click listener is replaced on every emission so it opens the latest URL.
                    // `runCatching` absorbs any exception from parsing or starting the view
                    // intent, such as no app handling the link.
                    openLink.setOnClickListener {
                        runCatching {
                            val uri = Uri.parse(state.url)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            startActivity(intent)
                        }
                    }
                }
            }
        }

        // Starts loading; the results reach the views through the state collected above.
        viewModel.load()
    }
}
