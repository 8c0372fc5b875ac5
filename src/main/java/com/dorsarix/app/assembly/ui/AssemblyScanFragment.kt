/*
 * Shows one assembly task for scanning. The task uuid comes from the host session and is bound to
 * the view model, and every state the view model emits is drawn into the title, status line, input
 * field, buttons and item list. Input reaches the view model three ways: typed text as a draft,
 * the commit button or Done/Enter to record it, and scanner barcodes through handleBarcode.
 * Finishing asks the view model to close the task and, on success, marks the session task finished
 * and returns to the menu.
 */
package com.dorsarix.app.assembly.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorsarix.app.BarcodeHandlerFragment
import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper
import com.dorsarix.app.dorsarix.data.api.DorsarixAssemblyItemDto
import com.dorsarix.vision.api.DorsarixCodeFormat
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AssemblyScanFragment : Hilt_AssemblyScanFragment(), BarcodeHandlerFragment {

    private val viewModel: AssemblyScanViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.screen_assembly_scan, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A blank uuid means no task was picked; returning before any wiring leaves the view
        // unbound and sends the user home.
        val taskUuid = mainHost.session.currentAssemblyTaskUuid
        if (taskUuid.isBlank()) {
            mainHost.navigate(Screen.ASSEMBLY_HOME)
            return
        }

        val titleText = view.findViewById<TextView>(R.id.assemblyScanTitleText)
        val statusText = view.findViewById<TextView>(R.id.assemblyScanStatusText)
        val input = view.findViewById<EditText>(R.id.assemblyScanInput)
        val commitButton = view.findViewById<Button>(R.id.assemblyScanCommitButton)
        val finishButton = view.findViewById<Button>(R.id.assemblyScanFinishButton)
        val listView = view.findViewById<ListView>(R.id.assemblyScanItemsListView)

        view.findViewById<ImageButton>(R.id.assemblyScanBackButton).setOnClickListener {
            mainHost.navigate(Screen.ASSEMBLY_MENU)
        }
        commitButton.setOnClickListener { viewModel.commitDraft() }
        finishButton.setOnClickListener { finishScanning() }
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Every edit is sent as the draft, including the setText in the collector. The
            // equality check there keeps that echo from looping, because the draft it sends back
            // is the value already in state.
            override fun afterTextChanged(s: Editable?) {
                viewModel.updateDraft(s?.toString().orEmpty())
            }
        })
        // Only the Done action commits; returning false for other actions leaves them to the
        // keyboard's default handling.
        input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                viewModel.commitDraft()
                true
            } else {
                false
            }
        }

        // The menu sets the finished flag for tasks that open in view mode.
        viewModel.bindTask(taskUuid, readOnly = mainHost.session.currentAssemblyTaskFinished)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs while the view is at least started and is cancelled when it stops,
            // then begins again from the latest state on the next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    titleText.text = state.title
                    statusText.text = state.statusMessage
                    input.isEnabled = !state.readOnly
                    finishButton.isEnabled = !state.readOnly
                    // In fast mode a scan is written at once, so the commit button is shown only in
                    // controlled mode; Enter commits a typed code in either mode.
                    commitButton.visibility = if (state.controlledMode) View.VISIBLE else View.GONE
                    // Written back only when it differs, so typing does not reset the cursor; a
                    // committed or cleared draft empties the field.
                    if (input.text?.toString() != state.draftBarcode) {
                        input.setText(state.draftBarcode)
                        input.setSelection(state.draftBarcode.length)
                    }
                    // The list is rebuilt on each emitted state, not only when items change.
                    renderItems(listView, state.items)
                    // The flag is cleared before navigating so that a later collection of the same
                    // state does not show the toast and navigate a second time.
                    if (state.missingTask) {
                        mainHost.showToast(state.statusMessage.ifBlank { getString(R.string.common_task_not_found) })
                        viewModel.clearMissingTask()
                        mainHost.navigate(Screen.ASSEMBLY_HOME)
                    }
                }
            }
        }

        UiStyleHelper.makeNotFocusable(view.findViewById(R.id.assemblyScanBackButton), commitButton, finishButton)
        mainHost.applyGlobalUiStyle(view)
    }

    override fun onResume() {
        super.onResume()
        // Passes the session's finished flag as it stands at each resume, not the value read in
        // onViewCreated.
        viewModel.syncOnResume(mainHost.session.currentAssemblyTaskFinished)
    }

    /**
     * Always reports the barcode as consumed; a read-only task drops it in the view model.
     */
    override fun handleBarcode(barcode: String, format: DorsarixCodeFormat?): Boolean {
        viewModel.onBarcodeScanned(barcode)
        return true
    }

    /** Enter records the code in the input field (the commit button's action). */
    fun onEnterKey(): Boolean {
        viewModel.commitDraft()
        return true
    }

    /** Escape finishes scanning (the finish button's action). */
    fun onEscapeKey(): Boolean {
        finishScanning()
        return true
    }

    private fun finishScanning() {
        viewModel.finishScanning { done ->
            // On failure the view model shows the error in the status line.
            if (done && isAdded) {
                mainHost.session.currentAssemblyTaskFinished = true
                mainHost.navigate(Screen.ASSEMBLY_MENU)
            }
        }
    }

    private fun renderItems(listView: ListView, items: List<DorsarixAssemblyItemDto>) {
        // A fresh adapter is made on each call, and rows ignore convertView and are built new for
        // every position, so the list matches the latest items.
        listView.adapter = object : ArrayAdapter<DorsarixAssemblyItemDto>(requireContext(), android.R.layout.simple_list_item_1, items) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val item = getItem(position)!!
                val row = LinearLayout(requireContext()).apply {
                    orientation = LinearLayout.VERTICAL
                    setPadding(12, 10, 12, 10)
                    // Complete items get a tinted background, and the others stay plain white.
                    setBackgroundColor(if (item.complete) Color.parseColor("#DCFCE7") else Color.WHITE)
                }
                row.addView(TextView(requireContext()).apply {
                    text = item.barcode
                    textSize = 15f
                    setTextColor(Color.parseColor("#111827"))
                })
                row.addView(TextView(requireContext()).apply {
                    val name = item.name?.takeIf { it.isNotBlank() } ?: getString(R.string.common_em_dash)
                    // The item's own progress text wins. Without it the row shows scanned over
                    // target; for example, scannedQuantity 3 and targetQuantity 5 give "3/5" after
                    // the name.
                    text = "$name · ${item.progress ?: "${item.scannedQuantity}/${item.targetQuantity}"}"
                    textSize = 14f
                    setTextColor(Color.parseColor("#6B7280"))
                })
                return row
            }
        }
    }
}
