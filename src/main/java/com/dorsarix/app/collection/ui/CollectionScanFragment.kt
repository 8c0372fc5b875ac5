/*
 * Runs the collection scan screen: it inflates the layout, wires the buttons, a text field and a
 * camera helper to CollectionScanViewModel, and renders that view model's state. Barcodes reach
 * the view model by three routes: typed text through updateDraft and commitDraft, camera
 * detections through onBarcodeScannedFromCamera, and the handleBarcode override through
 * onBarcodeScanned. The document uuid comes from the host session, and a blank value sends the
 * user to the collection home before bindDocument is called. While the view is at least STARTED,
 * each state emission updates the texts, the commit button, the draft field and the session's
 * document uuid.
 */
package com.dorsarix.app.collection.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorsarix.app.BarcodeHandlerFragment
import com.dorsarix.app.PhoneCameraScanHelper
import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper
import com.dorsarix.vision.api.DorsarixCodeFormat
import com.dorsarix.vision.api.DorsarixScanMode
import com.dorsarix.vision.api.DorsarixVisionConfig
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class CollectionScanFragment : Hilt_CollectionScanFragment(), BarcodeHandlerFragment {
    val viewModel: CollectionScanViewModel by viewModels()
    /**
     * Assigned in onViewCreated, and onResume and onPause call it, so those methods rely on
     * onViewCreated having run first.
     */
    private lateinit var cameraHelper: PhoneCameraScanHelper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.screen_collection_scan, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val subtitle = view.findViewById<TextView>(R.id.collectionScanCountText)
        val lastBarcode = view.findViewById<TextView>(R.id.collectionScanLastText)
        val status = view.findViewById<TextView>(R.id.collectionScanStatusText)
        val title = view.findViewById<TextView>(R.id.collectionScanTitleText)
        val commit = view.findViewById<Button>(R.id.collectionScanCommitButton)
        val input = view.findViewById<EditText>(R.id.collectionScanInput)

        view.findViewById<ImageButton>(R.id.collectionScanBackButton).setOnClickListener {
            mainHost.navigate(Screen.COLLECTION_MENU)
        }
        // Clears the draft in the view model and the text on screen.
        view.findViewById<Button>(R.id.collectionScanClearButton).setOnClickListener {
            viewModel.clearDraft()
            input.text?.clear()
        }
        commit.setOnClickListener {
            viewModel.commitDraft()
        }

        // The last lambda returns false while the state flags the document as missing.
        cameraHelper = PhoneCameraScanHelper(
            this,
            view.findViewById<ImageButton>(R.id.collectionScanCameraButton),
            view.findViewById<FrameLayout>(R.id.collectionScanCameraContainer),
            { DorsarixVisionConfig(DorsarixScanMode.ALL, 1200L, true, true, false, true, true, true) },
            { value, format -> viewModel.onBarcodeScannedFromCamera(value, format) },
            mainHost::showToast,
            { !viewModel.state.value.documentMissing }
        )
        cameraHelper.bind()

        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // A null Editable is sent as an empty string.
            override fun afterTextChanged(s: Editable?) {
                viewModel.updateDraft(s?.toString().orEmpty())
            }
        })
        // Done commits the draft just as the commit button does. Returning false for other actions
        // leaves them to the default handling.
        input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                viewModel.commitDraft()
                true
            } else {
                false
            }
        }

        val documentUuid = mainHost.session.currentCollectionDocumentUuid
        // This returns before bindDocument, so state is never collected for a blank uuid.
        if (documentUuid.isBlank()) {
            mainHost.navigate(Screen.COLLECTION_HOME)
            return
        }
        viewModel.bindDocument(documentUuid)

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    subtitle.text = getString(R.string.collection_scans_count, state.scansCount)
                    // A null lastBarcode shows empty text rather than the formatted line.
                    lastBarcode.text = state.lastBarcode?.let { getString(R.string.common_last_barcode, it) }.orEmpty()
                    status.text = state.statusMessage
                    title.text = state.documentTitle.ifBlank { getString(R.string.collection_title) }
                    // In uncontrolled mode the commit button is hidden and the field is not
                    // overwritten from the state.
                    commit.visibility = if (state.controlledMode) View.VISIBLE else View.GONE
                    // setText fires the TextWatcher, which calls updateDraft again. Comparing
                    // first skips the rewrite when the field already matches, so the cursor stays
                    // where it is.
                    if (state.controlledMode && input.text?.toString() != state.draftBarcode) {
                        input.setText(state.draftBarcode)
                        // The cursor goes to the end of the draft, so a draft of "ABC" gets
                        // selection 3.
                        input.setSelection(state.draftBarcode.length)
                    }
                    // Copies a document uuid chosen by the view model back into the session, so
                    // the screen binds that document the next time it is created.
                    if (state.activeDocumentUuid.isNotBlank() && state.activeDocumentUuid != mainHost.session.currentCollectionDocumentUuid) {
                        mainHost.session.currentCollectionDocumentUuid = state.activeDocumentUuid
                    }
                    // The flag is cleared in the view model before leaving the screen.
                    if (state.documentMissing) {
                        mainHost.showToast(state.statusMessage.ifBlank { getString(R.string.common_document_not_found) })
                        viewModel.clearMissingDocument()
                        mainHost.navigate(Screen.COLLECTION_HOME)
                    }
                }
            }
        }
        UiStyleHelper.makeNotFocusable(
            view.findViewById<View>(R.id.collectionScanBackButton),
            commit,
            view.findViewById<View>(R.id.collectionScanCameraButton)
        )
        mainHost.applyGlobalUiStyle(view)
    }


    override fun onResume() {
        super.onResume()
        cameraHelper.updateVisibility()
        viewModel.syncOnResume()
    }

    override fun onPause() {
        // The camera helper is paused before the base class runs its own pause.
        cameraHelper.onPause()
        super.onPause()
    }

    /**
     * Forwards every barcode, including one with a null format, to the view model and always
     * reports true.
     */
    override fun handleBarcode(barcode: String, format: DorsarixCodeFormat?): Boolean {
        viewModel.onBarcodeScanned(barcode, format)
        return true
    }
}
