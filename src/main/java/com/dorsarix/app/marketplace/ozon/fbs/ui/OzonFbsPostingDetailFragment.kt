/*
 * Shows one FBS posting chosen earlier in the shared session: it reads the posting number from
 * mainHost.session, asks the view model to load it, and renders the view model's state into the
 * view's widgets. The state stream drives everything on screen: progress visibility from
 * isLoading, a toast for each new error message, and the number, product line, status text and
 * colour, and marking summary once a posting is present. Formatting is split between
 * OzonFbsPostingDisplay, for the product line and status colour, and the view model, for the
 * status and marking labels. Both the back button and a missing selection lead to the FBS hub
 * screen.
 */
package com.dorsarix.app.marketplace.ozon.fbs.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper
import com.dorsarix.app.marketplace.ozon.fbs.OzonFbsPostingDisplay
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class OzonFbsPostingDetailFragment : Hilt_OzonFbsPostingDetailFragment() {

    private val viewModel: OzonFbsPostingDetailViewModel by viewModels()

    private lateinit var progressBar: ProgressBar
    private lateinit var numberText: TextView
    private lateinit var productText: TextView
    private lateinit var statusText: TextView
    private lateinit var markingText: TextView

    // Last error shown as a toast, so the same message is not shown again.
    private var lastToastError: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.screen_ozon_fbs_posting_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressBar = view.findViewById(R.id.ozonFbsPostingDetailProgress)
        numberText = view.findViewById(R.id.ozonFbsPostingDetailNumber)
        productText = view.findViewById(R.id.ozonFbsPostingDetailProduct)
        statusText = view.findViewById(R.id.ozonFbsPostingDetailStatus)
        markingText = view.findViewById(R.id.ozonFbsPostingDetailMarking)

        view.findViewById<ImageButton>(R.id.ozonFbsPostingDetailBackButton)
            .setOnClickListener { mainHost.navigate(Screen.OZON_FBS_HUB) }

        // Trimmed, so a number stored as whitespace counts as no selection.
        val postingNumber = mainHost.session.ozonFbsDetailPostingNumber.trim()
        // With no number there is nothing to load, and the return also skips the state collector
        // and the load call below.
        if (postingNumber.isEmpty()) {
            mainHost.showToast(ResStr.s(R.string.ozon_fbs_posting_not_selected))
            mainHost.navigate(Screen.OZON_FBS_HUB)
            return
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED, restarts each time it comes
            // back to STARTED, and ends with the view lifecycle.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    progressBar.visibility = if (state.isLoading) View.VISIBLE else View.GONE
                    val error = state.errorMessage
                    // An error whose text matches the last toast is skipped, and lastToastError is
                    // never reset here, so a later error with identical text shows no toast;
                    // clearError is called on the view model after each toast.
                    if (!error.isNullOrBlank() && error != lastToastError) {
                        lastToastError = error
                        mainHost.showToast(error)
                        viewModel.clearError()
                    }
                    // While no posting is present, the text views keep whatever they showed
                    // before.
                    val posting = state.posting ?: return@collect
                    numberText.text = posting.postingNumber
                    productText.text = OzonFbsPostingDisplay.productLine(posting)
                    statusText.text = viewModel.statusLabel(posting)
                    statusText.setTextColor(
                        ContextCompat.getColor(requireContext(), OzonFbsPostingDisplay.statusColorRes(posting)),
                    )
                    markingText.text = viewModel.markingSummary(posting)
                }
            }
        }

        // Called after the collector is launched, with the trimmed posting number.
        viewModel.load(postingNumber)
        UiStyleHelper.makeNotFocusable(view.findViewById(R.id.ozonFbsPostingDetailBackButton))
        mainHost.applyGlobalUiStyle(view)
    }
}
