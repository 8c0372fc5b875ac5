/*
 * Shows one Ozon supply order as a list of boxes and drives box assembly from it. The order id
 * comes from the shared session, the view model loads it, and every view is redrawn from each
 * state it emits while the view is started. Taps, long taps, the centre button and scanned
 * barcodes all read the current state value to decide whether to select a box, start assembly or
 * open a box for scanning. The view model does the work and calls back when it is time to navigate
 * or show a toast. The session also carries the external supply id: each state writes it, and the
 * assembly calls read it.
 */
package com.dorsarix.app.marketplace.ozon.ui

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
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
import com.dorsarix.vision.api.DorsarixCodeFormat
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class OzonSupplyDetailFragment : Hilt_OzonSupplyDetailFragment(), BarcodeHandlerFragment {

    /**
     * Scoped to this fragment. Its state offers a current value, which the click and barcode
     * handlers read directly, and a stream that the collector below redraws from.
     */
    private val viewModel: OzonSupplyDetailViewModel by viewModels()

    private lateinit var titleText: TextView
    private lateinit var progressText: TextView
    private lateinit var statsText: TextView
    private lateinit var statusText: TextView
    private lateinit var deleteBoxHeaderButton: ImageButton
    private lateinit var cargoesListView: ListView
    private lateinit var addCargoButton: Button

    /**
     * Copied from the session in onViewCreated. It stays 0 when the screen leaves early because no
     * order is set.
     */
    private var supplyOrderId: Long = 0L

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.screen_ozon_supply_detail,
            container,
            false
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        supplyOrderId = mainHost.session.ozonSupplyOrderId

        // An id below 1 means no order was chosen, so the screen returns to the supplies list
        // before any view is bound. The lateinit fields then stay unset on that path.
        if (supplyOrderId < 1L) {
            mainHost.navigate(Screen.OZON_SUPPLIES)
            return
        }

        titleText = view.findViewById(R.id.ozonSupplyTitleText)
        progressText = view.findViewById(R.id.ozonSupplyProgressText)
        statsText = view.findViewById(R.id.ozonSupplyStatsText)
        statusText = view.findViewById(R.id.ozonSupplyStatusText)
        deleteBoxHeaderButton = view.findViewById(R.id.ozonSupplyDeleteBoxHeaderButton)
        cargoesListView = view.findViewById(R.id.ozonSupplyCargoesListView)
        addCargoButton = view.findViewById(R.id.ozonSupplyAddCargoButton)

        view.findViewById<ImageButton>(R.id.ozonSupplyBackButton).setOnClickListener {
            mainHost.navigate(Screen.OZON_SUPPLIES)
        }

        addCargoButton.setOnClickListener {
            // The flags are checked in priority order, so continuing wins when several are true.
            // Edit, fill and add all start a new assembly. If no flag is set, the tap does
            // nothing.
            when {
                viewModel.state.value.showContinueAssembly -> continueAssembly(supplyOrderId)
                viewModel.state.value.showEditCargoes -> startAssembly(supplyOrderId)
                viewModel.state.value.showFillPlanned -> startAssembly(supplyOrderId)
                viewModel.state.value.showAddCargo -> startAssembly(supplyOrderId)
            }
        }

        deleteBoxHeaderButton.setOnClickListener {
            confirmBoxAction(supplyOrderId)
        }

        cargoesListView.choiceMode = ListView.CHOICE_MODE_SINGLE

        // Decision order for a tap: during an active assembly a numbered row toggles selection;
        // otherwise an openable numbered row opens for scanning; otherwise assembly starts if fill
        // or edit is offered; otherwise a hint toast appears. For example, a row with boxNumber 3,
        // openable and with no active assembly, opens box 3. Rows whose boxNumber is 0 or below
        // skip the first two branches.
        cargoesListView.setOnItemClickListener { _, _, position, _ ->
            val row = cargoesListView.adapter.getItem(position) as? OzonSupplyBoxRow
                ?: return@setOnItemClickListener

            if (viewModel.state.value.hasActiveAssembly && row.boxNumber > 0) {
                viewModel.toggleBoxSelection(row.boxNumber)
                return@setOnItemClickListener
            }

            if (row.openable && row.boxNumber > 0) {
                openBoxForScan(supplyOrderId, row.boxNumber)
                return@setOnItemClickListener
            }

            if (viewModel.state.value.showFillPlanned ||
                viewModel.state.value.showEditCargoes
            ) {
                startAssembly(supplyOrderId)
                return@setOnItemClickListener
            }

            mainHost.showToast(getString(R.string.ozon_start_fill_from_main))
        }

        // Returns true, consuming the long press, only when it toggled a box during an active
        // assembly.
        cargoesListView.setOnItemLongClickListener { _, _, position, _ ->
            val row = cargoesListView.adapter.getItem(position) as? OzonSupplyBoxRow
                ?: return@setOnItemLongClickListener false

            if (viewModel.state.value.hasActiveAssembly && row.boxNumber > 0) {
                viewModel.toggleBoxSelection(row.boxNumber)
                true
            } else {
                false
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view leaves STARTED and resumes when it returns, so views
            // are touched only while started. The scope ends with the view's lifecycle.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    val detail = state.detail
                    val stats = detail?.stats
                    val hasSelectedBox = state.selectedBoxNumber > 0

                    // Falls back to the formatted order id when orderNumber is null or blank.
                    val headerTitle = detail?.orderNumber?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.ozon_supply_number, supplyOrderId)

                    progressText.text = stats?.progressLabel.orEmpty()

                    // A selected box replaces the order title. With selectedBoxNumber 4, the
                    // header shows the box-4 string instead of the order number.
                    titleText.text = when {
                        hasSelectedBox ->
                            getString(R.string.ozon_box_number, state.selectedBoxNumber)

                        else ->
                            headerTitle
                    }

                    // Missing stats show as zeros rather than hiding the line.
                    statsText.text = getString(
                        R.string.ozon_supply_stats,
                        stats?.boxes ?: 0,
                        stats?.itemsDistributed ?: 0,
                        stats?.itemsTotal ?: 0
                    )

                    statsText.visibility = if (state.isLoading) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

                    // An error takes precedence over the hint. The status line is hidden when both
                    // are blank.
                    val visibleHintMessage =
                        if (state.error.isNotBlank()) {
                            state.error
                        } else {
                            state.hintMessage
                        }

                    statusText.visibility =
                        if (visibleHintMessage.isNotBlank()) View.VISIBLE else View.GONE

                    statusText.text = visibleHintMessage

                    addCargoButton.visibility = if (state.showCenterAction) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    // While a start is running, the button is disabled and shows the creating
                    // text, so it cannot fire a second start. Otherwise the label follows the same
                    // priority as the click handler.
                    addCargoButton.isEnabled = !state.isStarting
                    addCargoButton.text = when {
                        state.isStarting -> getString(R.string.ozon_creating)
                        state.showContinueAssembly -> getString(R.string.ozon_continue_assembly)
                        state.showEditCargoes -> getString(R.string.ozon_edit_cargoes)
                        state.showFillPlanned -> getString(R.string.ozon_start_fill)
                        state.showAddCargo -> getString(R.string.ozon_start_assembly)
                        else -> ""
                    }

                    // The list and the delete button are hidden when there are no rows or when
                    // only the add-cargo action is offered. The delete button also needs
                    // canManageSelectedBox.
                    cargoesListView.visibility =
                        if (state.listRows.isNotEmpty() && !state.showAddCargo) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                    deleteBoxHeaderButton.visibility =
                        if (state.listRows.isNotEmpty() &&
                            !state.showAddCargo &&
                            state.canManageSelectedBox
                        ) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                    deleteBoxHeaderButton.isEnabled = !state.isBoxActionRunning

                    // A new adapter is built on every emission, so the rows and the highlighted
                    // box always match that state. getView reuses convertView when it is given
                    // one.
                    cargoesListView.adapter = object : ArrayAdapter<OzonSupplyBoxRow>(
                        requireContext(),
                        android.R.layout.simple_list_item_2,
                        state.listRows
                    ) {
                        override fun getView(
                            position: Int,
                            convertView: View?,
                            parent: ViewGroup
                        ): View {
                            val view = convertView ?: LayoutInflater.from(context).inflate(
                                android.R.layout.simple_list_item_2,
                                parent,
                                false
                            )

                            // A null item leaves the recycled view as it was.
                            val item = getItem(position) ?: return view

                            view.findViewById<TextView>(android.R.id.text1).text =
                                item.title

                            view.findViewById<TextView>(android.R.id.text2).text =
                                item.subtitle

                            // Rows numbered 0 or below are never highlighted, even when
                            // selectedBoxNumber is also 0.
                            val isSelectedBox =
                                item.boxNumber > 0 &&
                                        item.boxNumber == state.selectedBoxNumber

                            // Highlight the currently selected box row
                            view.setBackgroundColor(
                                if (isSelectedBox) {
                                    Color.parseColor("#DBEAFE")
                                } else {
                                    Color.TRANSPARENT
                                }
                            )

                            return view
                        }
                    }

                    // The list's checked item mirrors selectedBoxNumber. If no row carries that
                    // number, nothing is checked.
                    if (hasSelectedBox) {
                        val selectedIndex = state.listRows.indexOfFirst {
                            it.boxNumber == state.selectedBoxNumber
                        }

                        if (selectedIndex >= 0) {
                            cargoesListView.setItemChecked(selectedIndex, true)
                        }
                    } else {
                        cargoesListView.clearChoices()
                    }

                    // Stores the external supply id for startAssembly and openBoxForScan. A null
                    // id leaves the earlier session value in place.
                    state.detail?.defaultSupplyId?.let { externalSupplyId ->
                        mainHost.session.ozonDefaultSupplyId = externalSupplyId
                    }
                }
            }
        }

        // Initial load, with a network refresh. onResume loads again from the session id.
        viewModel.load(supplyOrderId, refreshFromNetwork = true)

        UiStyleHelper.makeNotFocusable(
            view.findViewById<ImageButton>(R.id.ozonSupplyBackButton),
            addCargoButton,
            deleteBoxHeaderButton
        )

        mainHost.applyGlobalUiStyle(view)
    }

    /**
     * Requires a selected box that has a row in the current state. The dialog's buttons depend on
     * the row's clearable and deletable flags: both give Clear as neutral and Delete as positive,
     * and one gives a single positive button. Success toasts come from view-model callbacks and
     * use the label captured before the dialog opens.
     */
    private fun confirmBoxAction(supplyOrderId: Long) {
        val state = viewModel.state.value

        val boxNumber = state.selectedBoxNumber
        val box = state.selectedBoxRow

        if (boxNumber < 1 || box == null) {
            mainHost.showToast(getString(R.string.ozon_tap_box_in_list))
            return
        }

        // A box that can be neither cleared nor deleted gets a toast instead of a dialog.
        if (!box.deletable && !box.clearable) {
            mainHost.showToast(getString(R.string.ozon_box_empty_or_not_started))
            return
        }

        val boxLabel = boxNumber.toString()

        val msg = when {
            box.clearable && box.deletable -> getString(R.string.ozon_box_clear_or_delete)
            box.clearable -> getString(R.string.ozon_box_clear_confirm)
            else -> getString(R.string.ozon_box_delete_confirm, boxLabel)
        }

        val b = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.ozon_box_title, boxLabel))
            .setMessage(msg)
            .setNegativeButton(R.string.common_cancel, null)

        if (box.clearable && box.deletable) {
            b.setNeutralButton(R.string.ozon_clear) { _, _ ->
                viewModel.clearSelectedBox(supplyOrderId) {
                    mainHost.showToast(getString(R.string.ozon_box_cleared, boxLabel))
                }
            }
            b.setPositiveButton(R.string.common_delete) { _, _ ->
                viewModel.deleteSelectedBox(supplyOrderId) {
                    mainHost.showToast(getString(R.string.ozon_box_deleted, boxLabel))
                }
            }
        } else if (box.clearable) {
            b.setPositiveButton(R.string.ozon_clear) { _, _ ->
                viewModel.clearSelectedBox(supplyOrderId) {
                    mainHost.showToast(getString(R.string.ozon_box_cleared, boxLabel))
                }
            }
        } else if (box.deletable) {
            b.setPositiveButton(R.string.common_delete) { _, _ ->
                viewModel.deleteSelectedBox(supplyOrderId) {
                    mainHost.showToast(getString(R.string.ozon_box_deleted, boxLabel))
                }
            }
        }

        b.show()
    }

    /**
     * Reloads from the session id rather than the field, and only when that id is above 0, so
     * returning from the scan screen shows fresh counts.
     */
    override fun onResume() {
        super.onResume()

        val savedSupplyOrderId = mainHost.session.ozonSupplyOrderId

        if (savedSupplyOrderId > 0L) {
            viewModel.load(savedSupplyOrderId, refreshFromNetwork = true)
        }
    }

    /**
     * Returning true tells the caller the scan was consumed. Returning false leaves the scan
     * unhandled here.
     */
    override fun handleBarcode(barcode: String, format: DorsarixCodeFormat?): Boolean {
        // Scans are only accepted while an assembly can be started or continued
        val state = viewModel.state.value
        if (!state.hasActiveAssembly &&
            !state.showFillPlanned &&
            !state.showEditCargoes &&
            !state.showAddCargo
        ) {
            return false
        }

        // Whitespace is trimmed, and a scan that is blank after trimming is refused.
        val normalized = barcode.trim()
        if (normalized.isEmpty()) return false

        // Box number 0 together with the scanned label passes the choice of box to the view model.
        // The order id is read from the session, not from the field.
        openBoxForScan(
            supplyOrderId = mainHost.session.ozonSupplyOrderId,
            boxNumber = 0,
            initialLabelCode = normalized
        )

        return true
    }

    /**
     * Reopens the selected box. selectedBoxNumber may be 0 when no box is selected.
     */
    private fun continueAssembly(supplyOrderId: Long) {
        openBoxForScan(
            supplyOrderId = supplyOrderId,
            boxNumber = viewModel.state.value.selectedBoxNumber
        )
    }

    /**
     * The external supply id is read from the session at call time, so it reflects the latest
     * state written by the collector. Navigation to the cargo scan screen happens only through the
     * view model's completion callback.
     */
    private fun openBoxForScan(
        supplyOrderId: Long,
        boxNumber: Int,
        initialLabelCode: String? = null
    ) {
        val externalSupplyId = mainHost.session.ozonDefaultSupplyId

        viewModel.openBoxForScan(
            supplyOrderId = supplyOrderId,
            supplyId = externalSupplyId,
            scanMode = scanMode(requireContext()),
            boxNumber = boxNumber,
            labelCode = initialLabelCode
        ) {
            mainHost.navigate(Screen.OZON_CARGO_SCAN)
        }
    }

    private fun startAssembly(supplyOrderId: Long) {
        val defaultSupplyId = mainHost.session.ozonDefaultSupplyId
        // Without the external supply id, which is written once the detail has loaded, assembly
        // cannot start and a toast explains why.
        if (defaultSupplyId.isBlank()) {
            mainHost.showToast(getString(R.string.ozon_supply_id_not_found))
            return
        }

        // On success, the callback opens box 0 for scanning, the same path a scanned barcode
        // takes, without a label code.
        viewModel.startAssembly(
            supplyOrderId = supplyOrderId,
            supplyId = defaultSupplyId,
            scanMode = scanMode(requireContext())
        ) {
            openBoxForScan(supplyOrderId, 0)
        }
    }

    /**
     * Reads scan_mode from the private ozon_settings preferences and falls back to "fast" when the
     * key is missing or holds null.
     */
    private fun scanMode(context: Context): String =
        context.getSharedPreferences("ozon_settings", Context.MODE_PRIVATE)
            .getString("scan_mode", "fast") ?: "fast"
}
