/*
 * Shows the menu for assembling cargo on one Ozon supply order, whose id comes from the host's
 * session. Its buttons open the scan, settings and info screens or go back to the supply detail
 * screen. Finishing goes through a confirmation dialog that asks the view model to finish the
 * assembly. The fragment draws the title and status from the view model's state, and leaves the
 * screen once loading shows there is no active assembly. Loading starts when the view is created
 * and runs again on each resume.
 */
package com.dorsarix.app.marketplace.ozon.ui

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class OzonCargoMenuFragment : Hilt_OzonCargoMenuFragment() {

    /**
     * The view model is scoped to this fragment, so its state survives a configuration change and
     * the collector below picks it up again.
     */
    private val viewModel: OzonCargoMenuViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.screen_ozon_cargo_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val supplyOrderId = mainHost.session.ozonSupplyOrderId
        // An id of zero or less means no supply order is selected. The screen goes back to the
        // supply list, and the early return skips all button wiring and loading.
        if (supplyOrderId < 1L) {
            mainHost.navigate(Screen.OZON_SUPPLIES)
            return
        }

        val titleText = view.findViewById<TextView>(R.id.ozonCargoMenuTitleText)
        val scanButton = view.findViewById<Button>(R.id.ozonCargoMenuScanButton)
        val settingsButton = view.findViewById<Button>(R.id.ozonCargoMenuSettingsButton)
        val infoButton = view.findViewById<Button>(R.id.ozonCargoMenuInfoButton)
        val finishButton = view.findViewById<Button>(R.id.ozonCargoMenuFinishButton)
        val backButton = view.findViewById<ImageButton>(R.id.ozonCargoMenuBackButton)

        backButton.setOnClickListener { mainHost.navigate(Screen.OZON_SUPPLY_DETAIL) }
        scanButton.setOnClickListener { mainHost.navigate(Screen.OZON_CARGO_SCAN) }
        settingsButton.setOnClickListener { mainHost.navigate(Screen.OZON_CARGO_SETTINGS) }
        infoButton.setOnClickListener { mainHost.navigate(Screen.OZON_CARGO_INFO) }
        finishButton.setOnClickListener { confirmFinish(supplyOrderId) }

        // The collection stops when the view drops below STARTED and restarts when it comes back,
        // so views are only updated while they are visible.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    titleText.text = buildString {
                        append(state.title)
                        // The status line (the progress label, or the last error) is added only
                        // when it is not blank; otherwise the title stays on one line.
                        state.statusMessage.takeIf { it.isNotBlank() }?.let {
                            append('\n')
                            append(it)
                        }
                    }

                    // Without an active assembly there is nothing to work on here
                    if (state.loaded && !state.hasActiveAssembly) {
                        mainHost.showToast(getString(R.string.ozon_add_cargo_first))
                        mainHost.navigate(Screen.OZON_SUPPLY_DETAIL)
                    }
                }
            }
        }

        // On first display, onResume runs after this and calls load again, so the first load
        // happens twice.
        viewModel.load(supplyOrderId)

        UiStyleHelper.makeNotFocusable(backButton, scanButton, settingsButton, infoButton, finishButton)
        mainHost.applyGlobalUiStyle(view)
    }

    /**
     * The state is reloaded each time the fragment resumes. The same positive-id check keeps an
     * unset order from being loaded.
     */
    override fun onResume() {
        super.onResume()
        val supplyOrderId = mainHost.session.ozonSupplyOrderId
        if (supplyOrderId > 0L) {
            viewModel.load(supplyOrderId)
        }
    }

    /**
     * Gives the host the same confirmation that the finish button opens, and does nothing when no
     * supply order is set.
     */
    fun onFinishKey() {
        val id = mainHost.session.ozonSupplyOrderId
        if (id > 0L) confirmFinish(id)
    }

    /**
     * The view model is asked to finish only if the positive button is pressed; cancel just closes
     * the dialog. The callback shows a toast and returns to the supply detail screen, and the view
     * model decides when it runs.
     */
    private fun confirmFinish(supplyOrderId: Long) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.ozon_finish_assembly)
            .setMessage(R.string.ozon_finish_send_dorsarix)
            .setPositiveButton(R.string.ozon_finish) { _, _ ->
                viewModel.finish(supplyOrderId) {
                    mainHost.showToast(getString(R.string.ozon_assembly_complete))
                    mainHost.navigate(Screen.OZON_SUPPLY_DETAIL)
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }
}
