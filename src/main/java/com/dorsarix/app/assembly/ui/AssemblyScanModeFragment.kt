/*
 * Lets the user choose fast or controlled scanning for the assembly task held in the host session,
 * and save that choice. The task id is read once, and the view model is asked to load and save for
 * it. Radio changes go to the view model, and its state flow drives the error text, the save
 * button's enablement and the radio selection while the view is at least started. When the view
 * model invokes the save callback, a toast is shown and the app returns to the assembly menu.
 */
package com.dorsarix.app.assembly.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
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
class AssemblyScanModeFragment : Hilt_AssemblyScanModeFragment() {
    private val viewModel: AssemblyScanModeViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.screen_assembly_scan_mode, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val taskUuid = mainHost.session.currentAssemblyTaskUuid
        // A blank id means no task is selected, so the screen goes back to assembly home before
        // wiring any views, and load and save are never called with it.
        if (taskUuid.isBlank()) {
            mainHost.navigate(Screen.ASSEMBLY_HOME)
            return
        }
        val group = view.findViewById<RadioGroup>(R.id.assemblyScanModeGroup)
        val fast = view.findViewById<RadioButton>(R.id.assemblyModeFast)
        val controlled = view.findViewById<RadioButton>(R.id.assemblyModeControlled)
        val status = view.findViewById<TextView>(R.id.assemblyScanModeStatusText)
        val save = view.findViewById<Button>(R.id.assemblyScanModeSaveButton)
        view.findViewById<ImageButton>(R.id.assemblyScanModeBackButton).setOnClickListener { mainHost.navigate(Screen.ASSEMBLY_MENU) }
        // Any checked id other than the fast button, including -1 when the group is cleared, is
        // sent as controlled.
        group.setOnCheckedChangeListener { _, checkedId -> viewModel.setScanMode(checkedId == R.id.assemblyModeFast) }
        save.setOnClickListener {
            viewModel.save(taskUuid) {
                mainHost.showToast(getString(R.string.common_scan_mode_saved))
                mainHost.navigate(Screen.ASSEMBLY_MENU)
            }
        }
        // Load is requested on each view creation, and the collector below applies whatever state
        // it produces.
        viewModel.load(taskUuid)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below started and restarts on start, so updates
            // never touch a stopped view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    status.visibility = if (state.error != null) View.VISIBLE else View.GONE
                    status.text = state.error.orEmpty()
                    // Saving is blocked while the state reports busy, so repeated taps cannot
                    // queue a second save.
                    save.isEnabled = !state.isBusy
                    // Only touch the radio buttons when the state differs, so the listener is not re-triggered needlessly
                    if (fast.isChecked != state.scanModeFast) {
                        fast.isChecked = state.scanModeFast
                        controlled.isChecked = !state.scanModeFast
                    }
                }
            }
        }
        UiStyleHelper.makeNotFocusable(view.findViewById(R.id.assemblyScanModeBackButton), save)
        mainHost.applyGlobalUiStyle(view)
    }
}
