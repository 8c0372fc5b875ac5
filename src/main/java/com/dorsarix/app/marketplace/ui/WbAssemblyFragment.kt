/*
 * Runs the screen for assembling one marketplace order. The operator first picks an order by
 * typing, scanning or taking the id saved in the session, then submits a marking code by typing or
 * scanning it. The view model owns all state, and the fragment only renders it from a flow that it
 * collects while started. Edits to the marking field flow back through setMarkingInput, and
 * suppressMarkingTextCallback stops programmatic writes from echoing. Camera scans reach
 * handleBarcode, which treats numbers as order ids and anything else as a possible marking code,
 * and ensureOrderLoaded holds back a send until an order is present.
 */
package com.dorsarix.app.marketplace.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.dorsarix.app.ResStr
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper
import com.dorsarix.app.marketplace.wb.WbOrderDisplay
import com.dorsarix.app.vision.DorsarixVisionMarkingDefaults
import com.dorsarix.vision.api.DorsarixCodeFormat
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class WbAssemblyFragment : Hilt_WbAssemblyFragment(), BarcodeHandlerFragment {

    /**
     * Scoped to this fragment by viewModels(), so the loaded order and typed marking survive
     * configuration changes while the views are rebuilt.
     */
    private val viewModel: WbAssemblyViewModel by viewModels()
    /**
     * Assigned in onViewCreated, which onPause relies on having run.
     */
    private lateinit var cameraHelper: PhoneCameraScanHelper

    private lateinit var headerTitle: TextView
    private lateinit var orderText: TextView
    private lateinit var markingStatusText: TextView
    private lateinit var statusText: TextView
    private lateinit var logText: TextView
    private lateinit var orderIdEdit: EditText
    private lateinit var markingEdit: EditText
    private lateinit var sendMarkingButton: Button
    private lateinit var loadOrderButton: Button

    // Set while the marking field is changed programmatically so the watcher does not echo it back
    private var suppressMarkingTextCallback = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.screen_wb_assembly, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All views must be bound here, before the state collector below starts writing to them.
        headerTitle = view.findViewById(R.id.wbAssemblyHeaderTitle)
        orderText = view.findViewById(R.id.wbAssemblyOrderText)
        markingStatusText = view.findViewById(R.id.wbAssemblyMarkingStatusText)
        statusText = view.findViewById(R.id.wbAssemblyStatusText)
        logText = view.findViewById(R.id.wbAssemblyLogText)
        orderIdEdit = view.findViewById(R.id.wbAssemblyOrderIdEditText)
        markingEdit = view.findViewById(R.id.wbAssemblyMarkingEditText)
        sendMarkingButton = view.findViewById(R.id.wbAssemblySendMarkingButton)
        loadOrderButton = view.findViewById(R.id.wbAssemblyLoadOrderButton)

        // The config lambda is supplied rather than a value, decoded codes go to handleBarcode,
        // and helper messages are shown as toasts.
        cameraHelper = PhoneCameraScanHelper(
            this,
            view.findViewById<ImageButton>(R.id.wbAssemblyCameraButton),
            view.findViewById<FrameLayout>(R.id.wbAssemblyCameraContainer),
            { DorsarixVisionMarkingDefaults.phoneConfig() },
            { barcode: String, format: DorsarixCodeFormat? -> handleBarcode(barcode, format) },
            { msg: String -> mainHost.showToast(msg) },
        )
        cameraHelper.bind()

        view.findViewById<ImageButton>(R.id.wbAssemblyBackButton).setOnClickListener {
            mainHost.navigate(Screen.MARKETPLACE_HUB)
        }
        // Resets only the field and the title; the session id and any order already loaded in the
        // view model stay as they are.
        view.findViewById<Button>(R.id.wbAssemblyClearOrderButton).setOnClickListener {
            orderIdEdit.text.clear()
            headerTitle.text = ResStr.s(R.string.wb_assembly_title)
        }
        // Clearing the text already sends "" through the watcher, and clearMarkingInput then
        // resets the view model's marking state explicitly.
        view.findViewById<Button>(R.id.wbAssemblyClearMarkingButton).setOnClickListener {
            markingEdit.text.clear()
            viewModel.clearMarkingInput()
        }

        loadOrderButton.setOnClickListener { loadOrderFromField() }
        sendMarkingButton.setOnClickListener { submitMarkingFromField() }

        // A session id of 0 or less means no order was preselected.
        val preselect = mainHost.session.wbAssemblyOrderId
        if (preselect > 0L) {
            orderIdEdit.setText(preselect.toString())
            headerTitle.text = ResStr.s(R.string.wb_order_title, preselect)
            viewModel.loadOrder(preselect)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view stops and restarts on start, so views are
            // never written while stopped and the latest state is re-rendered on return.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    headerTitle.text = state.title
                    orderText.text = state.order?.let { WbOrderDisplay.productLine(it) }
                        ?: ResStr.s(R.string.wb_select_or_load_order)
                    markingStatusText.text = state.markingStatus
                    statusText.text = state.message
                    logText.text = state.logText.ifBlank { ResStr.s(R.string.common_em_dash) }
                    // Both buttons stay disabled while a request is running, so no second load or
                    // send can be started from them.
                    sendMarkingButton.isEnabled = !state.isLoading
                    loadOrderButton.isEnabled = !state.isLoading
                    sendMarkingButton.text = if (state.isLoading) {
                        ResStr.s(R.string.wb_sending_progress)
                    } else {
                        ResStr.s(R.string.wb_send_kiz)
                    }

                    // Rewriting only when the text differs keeps the cursor where the user left
                    // it; the flag stops the watcher from sending the same value back to the view
                    // model.
                    if (!suppressMarkingTextCallback && markingEdit.text.toString() != state.markingInput) {
                        suppressMarkingTextCallback = true
                        markingEdit.setText(state.markingInput)
                        if (state.markingInput.isNotEmpty()) {
                            markingEdit.setSelection(state.markingInput.length.coerceAtMost(state.markingInput.length))
                        }
                        suppressMarkingTextCallback = false
                    }

                    // The toast is one-shot: clearing it after showing keeps a restarted
                    // collection from showing it again.
                    state.toastMessage?.let { message ->
                        mainHost.showToast(message)
                        viewModel.clearToast()
                    }
                }
            }
        }

        markingEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Every user edit is pushed to the view model, which makes it the source of truth for
            // the marking text.
            override fun afterTextChanged(s: Editable?) {
                if (suppressMarkingTextCallback) return
                viewModel.setMarkingInput(s?.toString().orEmpty())
            }
        })

        UiStyleHelper.makeNotFocusable(
            view.findViewById(R.id.wbAssemblyBackButton),
            view.findViewById(R.id.wbAssemblyClearOrderButton),
            view.findViewById(R.id.wbAssemblyClearMarkingButton),
        )
        mainHost.applyGlobalUiStyle(view)
        cameraHelper.updateButtonState()
    }

    /**
     * Retries the session order when nothing is loaded, for example after an earlier load failed;
     * onViewCreated may already have requested the same id.
     */
    override fun onResume() {
        super.onResume()
        if (viewModel.state.value.order == null) {
            val orderId = mainHost.session.wbAssemblyOrderId
            if (orderId > 0L) {
                viewModel.loadOrder(orderId)
            }
        }
    }

    override fun onPause() {
        // The camera helper is paused before the fragment itself pauses.
        cameraHelper.onPause()
        super.onPause()
    }

    /**
     * A trimmed positive number is taken as an order id: " 12345 " loads order 12345 and saves it
     * to the session. Anything else is checked as a marking using the untrimmed text. Every path
     * returns true.
     */
    override fun handleBarcode(barcode: String, format: DorsarixCodeFormat?): Boolean {
        val trimmed = barcode.trim()
        val orderId = trimmed.toLongOrNull()
        if (orderId != null && orderId > 0L) {
            orderIdEdit.setText(orderId.toString())
            mainHost.session.wbAssemblyOrderId = orderId
            headerTitle.text = ResStr.s(R.string.wb_order_title, orderId)
            viewModel.loadOrder(orderId)
            return true
        }
        if (!looksLikeMarking(barcode)) return true
        ensureOrderLoaded {
            // The raw barcode is shown with the watcher muted, and then it is sent directly.
            suppressMarkingTextCallback = true
            markingEdit.setText(barcode)
            suppressMarkingTextCallback = false
            viewModel.sendMarking(barcode)
        }
        return true
    }

    /**
     * Inputs such as "abc", "0" or "-5" only show a toast. The session is updated before loading
     * so that onResume and ensureOrderLoaded can fall back to this id.
     */
    private fun loadOrderFromField() {
        val orderId = orderIdEdit.text.toString().trim().toLongOrNull()
        if (orderId == null || orderId <= 0L) {
            mainHost.showToast(ResStr.s(R.string.wb_enter_order_id))
            return
        }
        mainHost.session.wbAssemblyOrderId = orderId
        headerTitle.text = ResStr.s(R.string.wb_order_title, orderId)
        viewModel.loadOrder(orderId)
    }

    private fun submitMarkingFromField() {
        // The marking is sent exactly as typed, without trimming; only an empty field is rejected.
        val marking = markingEdit.text.toString()
        if (marking.isEmpty()) {
            mainHost.showToast(ResStr.s(R.string.wb_enter_marking_code))
            return
        }
        ensureOrderLoaded { viewModel.sendMarking(marking) }
    }

    /**
     * Runs onReady at once if an order is loaded, otherwise loads one first and passes onReady to
     * loadOrder as its completion callback.
     */
    private fun ensureOrderLoaded(onReady: () -> Unit) {
        if (viewModel.state.value.order != null) {
            onReady()
            return
        }
        // The field wins over the session. Any text that parses, even "-3", blocks the session
        // fallback and is then rejected below.
        val orderId = orderIdEdit.text.toString().trim().toLongOrNull()
            ?: mainHost.session.wbAssemblyOrderId.takeIf { it > 0L }
        if (orderId == null || orderId <= 0L) {
            mainHost.showToast(ResStr.s(R.string.wb_load_order_first))
            return
        }
        mainHost.showToast(ResStr.s(R.string.wb_loading_order))
        viewModel.loadOrder(orderId) { onReady() }
    }

    private fun looksLikeMarking(barcode: String): Boolean {
        // Codes shorter than 16 characters are rejected; a 15-character scan only produces a
        // toast.
        if (barcode.length < 16) {
            mainHost.showToast(ResStr.s(R.string.wb_code_too_short))
            return false
        }
        // Skip leading separator characters before looking for "01"
        val first = barcode.indexOfFirst { ch -> ch != '\u00E8' && ch != '\u001D' }
        val gs1 = if (first >= 0) barcode.substring(first) else ""
        if (!gs1.contains("01")) {
            mainHost.showToast(ResStr.s(R.string.wb_expect_kiz_datamatrix))
            return false
        }
        return true
    }
}
