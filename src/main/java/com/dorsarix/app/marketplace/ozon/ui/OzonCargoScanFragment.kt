/*
 * Drives a screen that scans goods into the boxes of one Ozon supply order. It reads the order id
 * from the session and binds the view model to it. It then redraws every widget from each emitted
 * state, while text watchers, buttons, list taps and keys send user actions back to the view
 * model. Hardware scans and the Enter key first go through tryHandleNextBoxScan, which takes over
 * while the state reports awaitingNextBox and a close-box dialog is open. The isProgrammaticChange
 * flag and the two focus nonces are fragment state shared between the state collector and the text
 * watchers, so updates coming from the view model are not echoed back as user edits.
 */
package com.dorsarix.app.marketplace.ozon.ui

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.dorsarix.app.BarcodeHandlerFragment
import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper
import com.dorsarix.vision.api.DorsarixCodeFormat

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

@AndroidEntryPoint
class OzonCargoScanFragment : Hilt_OzonCargoScanFragment(), BarcodeHandlerFragment {

    private val viewModel: OzonCargoScanViewModel by viewModels()

    private lateinit var barcodeInput: EditText
    private lateinit var markingInput: EditText

    private lateinit var titleText: TextView
    private lateinit var statsText: TextView
    private lateinit var boxStatsText: TextView
    private lateinit var statusText: TextView
    private lateinit var boxListView: ListView
    private lateinit var deleteItemButton: ImageButton
    private lateinit var putButton: Button
    private lateinit var addBoxButton: Button
    private lateinit var finishButton: Button

    /**
     * Set to true only around setText calls made by syncField and clearBarcodeField, so the text
     * watchers ignore those changes instead of writing the same text back into the view model's
     * draft.
     */
    private var isProgrammaticChange = false
    /**
     * Holds the last focus-request counters seen from state; focus moves only when the state's
     * nonce differs, so re-emitting an unchanged state does not pull focus again. Starting at 0
     * means a nonzero nonce in the first state moves focus at once.
     */
    private var lastBarcodeFocusNonce = 0
    private var lastMarkingFocusNonce = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.screen_ozon_cargo_scan, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val orderId = mainHost.session.ozonSupplyOrderId
        // Ids of 0 or below mean no order is chosen, so the screen leaves before any view field is
        // assigned or the view model is bound.
        if (orderId < 1L) {
            mainHost.navigate(Screen.OZON_CARGO_MENU)
            return
        }

        titleText = view.findViewById(R.id.ozonCargoScanTitleText)
        deleteItemButton = view.findViewById(R.id.ozonCargoScanDeleteItemButton)
        statsText = view.findViewById(R.id.ozonCargoScanStatsText)
        boxStatsText = view.findViewById(R.id.ozonCargoScanBoxStatsText)
        statusText = view.findViewById(R.id.ozonCargoScanStatusText)
        barcodeInput = view.findViewById(R.id.ozonCargoScanBarcodeInput)
        markingInput = view.findViewById(R.id.ozonCargoScanMarkingInput)
        boxListView = view.findViewById(R.id.ozonCargoScanBoxListView)
        putButton = view.findViewById(R.id.ozonCargoScanPutButton)
        addBoxButton = view.findViewById(R.id.ozonCargoScanAddBoxButton)
        finishButton = view.findViewById(R.id.ozonCargoScanFinishButton)

        view.findViewById<ImageButton>(R.id.ozonCargoScanBackButton).setOnClickListener {
            mainHost.navigate(Screen.OZON_CARGO_MENU)
        }
        deleteItemButton.setOnClickListener { confirmRemoveSelectedItem() }
        view.findViewById<Button>(R.id.ozonCargoScanClearBarcodeButton).setOnClickListener {
            viewModel.clearDraftBarcode()
            barcodeInput.requestFocus()
        }
        view.findViewById<Button>(R.id.ozonCargoScanClearMarkingButton).setOnClickListener {
            viewModel.clearDraftMarking()
            markingInput.requestFocus()
        }
        putButton.setOnClickListener { viewModel.putInBox() }
        addBoxButton.setOnClickListener { confirmCloseBox() }
        finishButton.setOnClickListener { confirmFinish() }
        boxListView.choiceMode = ListView.CHOICE_MODE_SINGLE

        setupInputWatchers()

        // The second argument is true for every stored mode except "controlled"; with no stored
        // preference the mode reads as "fast", so it is true.
        viewModel.bind(orderId, scanMode(requireContext()) != "controlled")

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts on each return
            // to STARTED, so widgets are never updated while the screen is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    val selected = state.selectedItemKey.isNotBlank()
                    titleText.text = if (selected) {
                        getString(R.string.ozon_selected_item)
                    } else {
                        state.boxTitle
                    }
                    deleteItemButton.visibility = if (selected) View.VISIBLE else View.GONE
                    statsText.text = state.statsLine
                    boxStatsText.text = state.boxStatsLine
                    // A status message takes priority over the sync line, and the text view is
                    // hidden when both are blank.
                    statusText.text = when {
                        state.statusMessage.isNotBlank() -> state.statusMessage
                        state.syncStatusLine.isNotBlank() -> state.syncStatusLine
                        else -> ""
                    }
                    statusText.visibility =
                        if (statusText.text.isNotBlank()) View.VISIBLE else View.GONE

                    // syncField skips fields whose text already matches, so text the user just
                    // typed (already in the draft) keeps its cursor and is not reset.
                    syncField(barcodeInput, state.draftBarcode)
                    syncField(markingInput, state.draftMarking)

                    if (state.markingFocusNonce != lastMarkingFocusNonce) {
                        lastMarkingFocusNonce = state.markingFocusNonce
                        // The focus change is posted so it runs after this collect pass, once
                        // syncField has set the text, and the cursor goes to the end of that text.
                        markingInput.post {
                            markingInput.requestFocus()
                            markingInput.setSelection(markingInput.text?.length ?: 0)
                        }
                    }
                    if (state.barcodeFocusNonce != lastBarcodeFocusNonce) {
                        lastBarcodeFocusNonce = state.barcodeFocusNonce
                        barcodeInput.post {
                            barcodeInput.requestFocus()
                            barcodeInput.setSelection(barcodeInput.text?.length ?: 0)
                        }
                    }

                    val fastMode = state.fastMode
                    // In fast mode the put button is hidden, and onEnterKey calls putInBox
                    // directly instead.
                    putButton.visibility =
                        if (fastMode) View.GONE else View.VISIBLE
                    putButton.isEnabled = !state.saving
                    addBoxButton.text = if (state.plannedCargoes) {
                        getString(R.string.ozon_close_box)
                    } else {
                        getString(R.string.ozon_create_box)
                    }
                    // Example: currentBox 3 with plannedBoxCount 3 gives true and disables the
                    // button. With no assembly, 1 >= max(0, 1) also gives true. A plannedBoxCount
                    // of 0 is raised to 1.
                    val plannedBoxComplete = state.plannedCargoes &&
                        (state.assembly?.currentBox ?: 1) >=
                        (state.assembly?.plannedBoxCount ?: 0).coerceAtLeast(1)
                    addBoxButton.isEnabled = !state.saving &&
                        !plannedBoxComplete &&
                        !state.awaitingNextBox
                    finishButton.isEnabled = !state.saving
                    deleteItemButton.isEnabled = !state.saving && selected

                    val items = state.currentBoxItems
                    // A fresh adapter is built on every emission and captures this state, so each
                    // row's highlight uses this emission's selectedItemKey. The checked row is
                    // applied again right below.
                    boxListView.adapter = object : BaseAdapter() {
                        override fun getCount(): Int = items.size
                        override fun getItem(position: Int): OzonBoxItemRow = items[position]
                        override fun getItemId(position: Int): Long = position.toLong()
                        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                            // A recycled view is reused only when it is a TextView; otherwise a
                            // new styled one is created.
                            val view = (convertView as? TextView) ?: TextView(requireContext()).apply {
                                textSize = 17f
                                setTextColor(Color.parseColor("#111827"))
                                setPadding(14, 12, 14, 12)
                            }
                            val row = items[position]
                            view.text = row.title + "\n" + row.subtitle
                            view.setBackgroundColor(
                                if (row.itemKey == state.selectedItemKey) {
                                    Color.parseColor("#DBEAFE")
                                } else {
                                    Color.TRANSPARENT
                                }
                            )
                            return view
                        }
                    }
                    if (selected) {
                        // If the selected key is not in the current box, indexOfFirst returns -1
                        // and no row is checked.
                        val selectedIndex = items.indexOfFirst { it.itemKey == state.selectedItemKey }
                        if (selectedIndex >= 0) {
                            boxListView.setItemChecked(selectedIndex, true)
                        }
                    } else {
                        boxListView.clearChoices()
                    }
                }
            }
        }

        boxListView.setOnItemClickListener { _, _, position, _ ->
            val row = viewModel.state.value.currentBoxItems.getOrNull(position) ?: return@setOnItemClickListener
            viewModel.selectItem(row.itemKey)
        }
        boxListView.setOnItemLongClickListener { _, _, position, _ ->
            val row = viewModel.state.value.currentBoxItems.getOrNull(position)
                ?: return@setOnItemLongClickListener false
            viewModel.selectItem(row.itemKey)
            // Returning true consumes the long press, so it selects the row just as a tap does,
            // without a following click.
            true
        }

        // Gives the barcode field focus 250 ms after the view is created rather than immediately.
        barcodeInput.postDelayed({ barcodeInput.requestFocus() }, 250)

        UiStyleHelper.makeNotFocusable(
            view.findViewById(R.id.ozonCargoScanBackButton),
            deleteItemButton,
            view.findViewById(R.id.ozonCargoScanClearBarcodeButton),
            view.findViewById(R.id.ozonCargoScanClearMarkingButton),
            putButton,
            addBoxButton,
            finishButton
        )
        mainHost.applyGlobalUiStyle(view)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, using the same order-id guard as onViewCreated.
        if (mainHost.session.ozonSupplyOrderId > 0L) {
            viewModel.refresh()
        }
    }

    override fun onDestroyView() {
        // The dialog is dismissed while the view still exists, because its dismiss listener
        // touches the input fields.
        closeBoxDialog?.dismiss()
        closeBoxDialog = null
        super.onDestroyView()
    }

    override fun handleBarcode(barcode: String, format: DorsarixCodeFormat?): Boolean {
        // A code taken as the next-box scan is not sent to the normal scan path. Both branches
        // return true, so every scan is consumed here.
        if (tryHandleNextBoxScan(barcode)) {
            return true
        }
        viewModel.onHardwareScan(barcode, format)
        return true
    }

    fun onEnterKey(): Boolean {
        // Priority: a next-box code in the barcode field, then confirming an open close-box
        // dialog, then putting the draft into the box.
        val barcodeText = barcodeInput.text?.toString().orEmpty()
        if (tryHandleNextBoxScan(barcodeText)) {
            return true
        }
        if (closeBoxDialog?.isShowing == true) {
            closeBoxDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()
            return true
        }
        val state = viewModel.state.value
        // The put button is hidden in fast mode, so the same saving and blank-draft checks are
        // applied here directly.
        if (state.fastMode) {
            if (!state.saving && state.draftBarcode.isNotBlank()) {
                viewModel.putInBox()
            }
        } else if (putButton.isEnabled) {
            putButton.performClick()
        }
        return true
    }

    fun onEscapeKey(): Boolean {
        // Escape only opens the finish confirmation, and only when finishing is allowed.
        if (finishButton.isEnabled) {
            finishButton.performClick()
        }
        return true
    }

    private fun confirmRemoveSelectedItem() {
        val selected = viewModel.state.value.selectedItemKey
        if (selected.isBlank()) {
            mainHost.showToast(getString(R.string.ozon_tap_item_in_box))
            return
        }
        val row = viewModel.state.value.currentBoxItems.firstOrNull { it.itemKey == selected }
        // If the selected key is no longer in the current box, the prompt uses the generic
        // lowercase product name.
        val name = row?.title ?: getString(R.string.ozon_product_lowercase)
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.ozon_delete_item)
            .setMessage(getString(R.string.ozon_remove_item_confirm, name))
            .setPositiveButton(R.string.common_delete) { _, _ ->
                viewModel.removeSelectedItem {
                    mainHost.showToast(getString(R.string.ozon_item_removed))
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun setupInputWatchers() {
        barcodeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (isProgrammaticChange) return
                val text = s?.toString().orEmpty()
                // While waiting for the next box, typed text is not stored as a draft. Only text
                // containing a line break, such as a scanner's trailing newline, is tried as a box
                // code; e.g. "BOX7\n" is trimmed to "BOX7".
                if (viewModel.state.value.awaitingNextBox) {
                    if (text.contains('\n') || text.contains('\r')) {
                        tryHandleNextBoxScan(text)
                    }
                    return
                }
                viewModel.updateDraftBarcode(text)
            }
            override fun afterTextChanged(s: Editable?) = Unit
        })
        markingInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (isProgrammaticChange) return
                viewModel.updateDraftMarking(s?.toString().orEmpty())
            }
            override fun afterTextChanged(s: Editable?) = Unit
        })
    }

    private fun syncField(field: EditText, value: String) {
        if (field.text?.toString() == value) return
        // The flag is cleared right after the synchronous setText, so later user typing is tracked
        // again.
        isProgrammaticChange = true
        field.setText(value)
        field.setSelection(value.length)
        isProgrammaticChange = false
    }

    private fun tryHandleNextBoxScan(rawCode: String): Boolean {
        // Returns false for blank input or when no next box is awaited, so callers go on with
        // normal handling.
        val code = rawCode.trim()
        if (code.isEmpty()) return false

        if (!viewModel.state.value.awaitingNextBox) return false
        viewModel.onHardwareScan(code, null)
        clearBarcodeField()
        // State is re-read right after the scan call; the dialog closes only if awaitingNextBox is
        // already false at that point.
        if (!viewModel.state.value.awaitingNextBox) {
            dismissCloseBoxDialog()
        }
        return true
    }

    private fun clearBarcodeField() {
        // Clears the view under the flag so the watcher does not fire, then clears the draft in
        // the view model directly.
        isProgrammaticChange = true
        barcodeInput.setText("")
        isProgrammaticChange = false
        viewModel.clearDraftBarcode()
    }

    private fun setScanInputsEnabled(enabled: Boolean) {
        // The inputs are disabled while the close-box dialog is open, so during that time scans
        // and Enter can reach the view model only through tryHandleNextBoxScan and the dialog
        // buttons.
        barcodeInput.isEnabled = enabled
        markingInput.isEnabled = enabled
        if (enabled) {
            barcodeInput.post { barcodeInput.requestFocus() }
        } else {
            barcodeInput.clearFocus()
            markingInput.clearFocus()
        }
    }

    /**
     * Kept so Enter, next-box scans and onDestroyView can reach the open close-box dialog.
     */
    private var closeBoxDialog: AlertDialog? = null

    private fun dismissCloseBoxDialog() {
        closeBoxDialog?.dismiss()
        closeBoxDialog = null
        // Inputs are re-enabled here as well as in the dialog's dismiss listener.
        setScanInputsEnabled(true)
    }

    private fun confirmCloseBox() {
        val state = viewModel.state.value
        // Without planned cargoes the button just creates a box. With planned cargoes, a missing
        // box label blocks closing and shows the status message, or a default text if it is blank.
        if (!state.plannedCargoes) {
            viewModel.addBox()
            return
        }
        if (state.needsBoxLabel) {
            val message = state.statusMessage.ifBlank {
                getString(R.string.ozon_scan_box_label_first_short)
            }
            mainHost.showToast(message)
            return
        }
        // The close request is sent before the field is cleared and the inputs are locked, so the
        // dialog opens with an empty, disabled barcode field.
        viewModel.requestCloseBox()
        clearBarcodeField()
        setScanInputsEnabled(false)
        closeBoxDialog?.dismiss()
        closeBoxDialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.ozon_next_box)
            .setMessage(R.string.ozon_next_box_message)
            .setNegativeButton(R.string.common_cancel) { _, _ -> viewModel.cancelCloseBox() }
            .setPositiveButton(R.string.ozon_ent_next) { _, _ -> viewModel.proceedToNextBox() }
            .setOnCancelListener { viewModel.cancelCloseBox() }
            .setOnDismissListener {
                // Runs whenever the dialog closes, including after either button. If state still
                // reports awaitingNextBox at that moment, the close-box request is cancelled.
                setScanInputsEnabled(true)
                if (viewModel.state.value.awaitingNextBox) {
                    viewModel.cancelCloseBox()
                }
            }
            .create()
        closeBoxDialog?.setOnShowListener {
            // Puts key focus in the dialog window once it is shown.
            closeBoxDialog?.window?.decorView?.requestFocus()
        }
        closeBoxDialog?.show()
    }

    private fun confirmFinish() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.ozon_finish_assembly)
            .setMessage(R.string.ozon_finish_send_site)
            .setPositiveButton(R.string.ozon_finish) { _, _ ->
                viewModel.finish {
                    mainHost.showToast(getString(R.string.ozon_assembly_complete))
                    mainHost.navigate(Screen.OZON_SUPPLY_DETAIL)
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /**
     * Reads "scan_mode" from the private "ozon_settings" preferences; both a missing key and a
     * null value give "fast".
     */
    private fun scanMode(context: Context): String =
        context.getSharedPreferences("ozon_settings", Context.MODE_PRIVATE).getString("scan_mode", "fast") ?: "fast"
}
