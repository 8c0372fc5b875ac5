/*
 * Screen for assembling FBS postings in sequence; the view model owns all state and decisions.
 * Codes arrive from the camera helper, any caller of handleBarcode, or Done on either text field,
 * and go to onPostingScanned or onMarkingScanned. While the view is STARTED the fragment collects
 * one-off events and the state flow and copies texts, field colours, focus and button enablement
 * into the views. onViewCreated ends by taking the hub's preselected posting number from the
 * shared session and starting the view model's session.
 */
package com.dorsarix.app.marketplace.ozon.fbs.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorsarix.app.BarcodeHandlerFragment
import com.dorsarix.app.PhoneCameraScanHelper
import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper
import com.dorsarix.app.marketplace.ui.WbFieldState
import com.dorsarix.app.marketplace.ui.applyFieldState
import com.dorsarix.app.marketplace.wb.domain.WbStickerMatcher
import com.dorsarix.app.vision.DorsarixVisionMarkingDefaults
import com.dorsarix.vision.api.DorsarixCodeFormat
import com.dorsarix.vision.api.DorsarixScanMode
import com.dorsarix.vision.api.DorsarixVisionConfig
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * OZON FBS: сборка отправлений по одному — скан отправления, маркировка, отгрузка и этикетка.
 */
@AndroidEntryPoint
class OzonFbsBatchAssemblyFragment : Hilt_OzonFbsBatchAssemblyFragment(), BarcodeHandlerFragment {

    /**
     * Scoped to the fragment, not its view, so it outlives view recreation; created through the
     * Hilt factory the base class supplies.
     */
    private val viewModel: OzonFbsBatchAssemblyViewModel by viewModels()
    /**
     * Assigned in onViewCreated and used again in onPause.
     */
    private lateinit var cameraHelper: PhoneCameraScanHelper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.screen_ozon_fbs_batch_assembly, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progressText = view.findViewById<TextView>(R.id.ozonFbsBatchProgressText)
        val postingInfoText = view.findViewById<TextView>(R.id.ozonFbsBatchPostingInfoText)
        val productNameText = view.findViewById<TextView>(R.id.ozonFbsBatchProductNameText)
        val productSizeText = view.findViewById<TextView>(R.id.ozonFbsBatchProductSizeText)
        val productColorText = view.findViewById<TextView>(R.id.ozonFbsBatchProductColorText)
        val validationText = view.findViewById<TextView>(R.id.ozonFbsBatchValidationText)
        val postingWrap = view.findViewById<LinearLayout>(R.id.ozonFbsBatchPostingFieldWrap)
        val markingWrap = view.findViewById<LinearLayout>(R.id.ozonFbsBatchMarkingFieldWrap)
        val postingEdit = view.findViewById<EditText>(R.id.ozonFbsBatchPostingEditText)
        val markingEdit = view.findViewById<EditText>(R.id.ozonFbsBatchMarkingEditText)
        val closeOrderButton = view.findViewById<Button>(R.id.ozonFbsBatchCloseOrderButton)
        val printLabelButton = view.findViewById<Button>(R.id.ozonFbsBatchPrintLabelButton)

        view.findViewById<ImageButton>(R.id.ozonFbsBatchBackButton).setOnClickListener {
            mainHost.navigate(Screen.OZON_FBS_HUB)
        }
        view.findViewById<Button>(R.id.ozonFbsBatchClearPostingButton).setOnClickListener {
            // Field and view model are cleared together; clearing only the field would let the
            // next state emission write the old digits back.
            postingEdit.text.clear()
            viewModel.clearPosting()
        }
        view.findViewById<Button>(R.id.ozonFbsBatchClearMarkingButton).setOnClickListener {
            markingEdit.text.clear()
            viewModel.clearMarking()
        }
        closeOrderButton.setOnClickListener { viewModel.closeCurrentOrder() }
        printLabelButton.setOnClickListener { viewModel.printLabel() }
        // Codes typed by hand are sent with the keyboard's Done action.
        postingEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_DONE) return@setOnEditorActionListener false
            // Other IME actions return false above so the field handles them; Done submits the
            // text as typed, even when it is empty.
            viewModel.onPostingScanned(postingEdit.text.toString())
            true
        }
        markingEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_DONE) return@setOnEditorActionListener false
            viewModel.onMarkingScanned(markingEdit.text.toString())
            true
        }

        // The marking preset is used while a posting is open; before that, DOCUMENTS mode reads the
        // posting label.
        cameraHelper = PhoneCameraScanHelper(
            this,
            view.findViewById(R.id.ozonFbsBatchCameraButton),
            view.findViewById(R.id.ozonFbsBatchCameraContainer),
            {
                // Evaluated whenever the helper asks for a config, so the scan mode tracks whether
                // a posting is open at that moment.
                if (viewModel.state.value.currentPosting != null) {
                    DorsarixVisionMarkingDefaults.phoneConfig()
                } else {
                    DorsarixVisionConfig(DorsarixScanMode.DOCUMENTS, 900L, true, true, false, true, true, true)
                }
            },
            { value, format -> handleBarcode(value, format) },
            mainHost::showToast,
        )
        cameraHelper.bind()

        // repeatOnLifecycle cancels both collectors when the view drops below STARTED and restarts
        // them on the next start, so no view is touched while stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Events get a child coroutine because collect does not return while a flow stays
                // active; collected inline, they would hold back the state collector below.
                launch {
                    viewModel.events.collect { event ->
                        when (event) {
                            is OzonFbsAssemblyEvent.ShowMessage -> mainHost.showToast(event.text)
                            // NavigateHub is an object, so it is matched by equality rather than
                            // with is.
                            OzonFbsAssemblyEvent.NavigateHub -> mainHost.navigate(Screen.OZON_FBS_HUB)
                        }
                    }
                }
                viewModel.state.collect { state ->
                    progressText.text = getString(R.string.ozon_fbs_batch_progress, state.batchCurrent, state.batchTotal)
                    postingInfoText.text = state.statusText
                    productNameText.text = state.productName
                    productSizeText.text = state.productSize
                    productColorText.text = state.productColor
                    applyFieldState(postingWrap, state.orderFieldState)
                    // A refused marking's hint starts with "✗".
                    val markingState = when {
                        // markingReady is checked first: ready gives OK even if the hint starts
                        // with the refusal mark, a refused hint gives ERROR, anything else
                        // NEUTRAL.
                        state.markingReady -> WbFieldState.OK
                        state.markingHint.startsWith("✗") -> WbFieldState.ERROR
                        else -> WbFieldState.NEUTRAL
                    }
                    applyFieldState(markingWrap, markingState)
                    validationText.text = state.markingHint
                    // The hint text follows the field state: OK, ERROR and NEUTRAL take the
                    // assembled, error and new status colours.
                    validationText.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            when (markingState) {
                                WbFieldState.OK -> R.color.wb_status_assembled
                                WbFieldState.ERROR -> R.color.wb_status_error
                                WbFieldState.NEUTRAL -> R.color.wb_status_new
                            },
                        ),
                    )
                    // Both actions are disabled while the view model is busy or no posting is
                    // open.
                    closeOrderButton.isEnabled = !state.isBusy && state.currentPosting != null
                    printLabelButton.isEnabled = !state.isBusy && state.currentPosting != null
                    // Rewritten only when the text differs, so an unchanged emission leaves the
                    // cursor alone.
                    if (postingEdit.text.toString() != state.orderDigits) postingEdit.setText(state.orderDigits)
                    if (markingEdit.text.toString() != state.markingInput) markingEdit.setText(state.markingInput)
                    // A refused posting puts focus back on the posting field.
                    when {
                        // focusOrder is checked first, so it wins when both flags are set; post
                        // queues the focus request on the view instead of running it inside the
                        // collector.
                        state.focusOrder -> postingEdit.post { postingEdit.requestFocus() }
                        state.focusMarking -> markingEdit.post { markingEdit.requestFocus() }
                    }
                    // Cleared once shown, so the next emission does not show it again.
                    if (state.errorText != null || state.errorPulse) {
                        // An errorPulse without errorText shows no toast but is still cleared.
                        state.errorText?.let { mainHost.showToast(it) }
                        viewModel.clearErrorPulse()
                    }
                }
            }
        }

        UiStyleHelper.makeNotFocusable(
            view.findViewById(R.id.ozonFbsBatchBackButton),
            view.findViewById(R.id.ozonFbsBatchClearPostingButton),
            view.findViewById(R.id.ozonFbsBatchClearMarkingButton),
            closeOrderButton,
            printLabelButton,
        )
        mainHost.applyGlobalUiStyle(view)
        cameraHelper.updateButtonState()

        // The hub leaves a posting number (and single mode) in the session when one posting is to
        // be assembled; the number is read once, so the session is started once per view.
        val session = mainHost.session
        val preselect = session.ozonFbsBatchPreselectPostingNumber
        session.ozonFbsBatchPreselectPostingNumber = ""
        // Unlike the posting number, the single-mode flag is left in the session.
        viewModel.startSession(preselect, session.ozonFbsSingleAssemblyMode)
    }

    override fun onPause() {
        // The camera helper is paused before the fragment's own onPause runs.
        cameraHelper.onPause()
        super.onPause()
    }

    /**
     * Marking codes go to the marking field (the view model refuses them while no posting is
     * open); any other code is looked up as a posting. Every scan is reported as handled.
     */
    override fun handleBarcode(barcode: String, format: DorsarixCodeFormat?): Boolean {
        // Example: a code that isMarkingCode accepts goes to the marking handler even when no
        // posting is open; every other code, whatever its format, is taken as a posting number.
        if (WbStickerMatcher.isMarkingCode(barcode)) {
            viewModel.onMarkingScanned(barcode)
        } else {
            viewModel.onPostingScanned(barcode)
        }
        return true
    }

    /** Enter closes the open posting: marking attached, shipped, next posting opened. */
    fun onEnterKey(): Boolean {
        // Same call as the close button, but with none of the button's busy or open-posting
        // checks; the view model receives it either way.
        viewModel.closeCurrentOrder()
        return true
    }

    /** Escape leaves for the FBS hub. */
    fun onEscapeKey(): Boolean {
        // Same destination as the back button and the NavigateHub event.
        mainHost.navigate(Screen.OZON_FBS_HUB)
        return true
    }
}
