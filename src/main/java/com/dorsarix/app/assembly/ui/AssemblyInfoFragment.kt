/*
 * Shows one assembly task's header fields and item list, using the task UUID held in
 * mainHost.session. If no task is selected, it sends the user back to the assembly home screen
 * before touching any views. Otherwise it asks the view model to load that task. It then collects
 * the view model's state while the view is started, and redraws every label and the whole item
 * list on each emission. The back button always goes to the assembly menu.
 */
package com.dorsarix.app.assembly.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper
import com.dorsarix.app.dorsarix.data.api.DorsarixAssemblyItemDto
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AssemblyInfoFragment : Hilt_AssemblyInfoFragment() {

    /**
     * viewModels() scopes the view model to this fragment, so its state outlives view recreation.
     */
    private val viewModel: AssemblyInfoViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.screen_assembly_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val taskUuid = mainHost.session.currentAssemblyTaskUuid
        // The early return stops the view model from loading with an empty task id.
        if (taskUuid.isBlank()) {
            mainHost.navigate(Screen.ASSEMBLY_HOME)
            return
        }

        val titleText = view.findViewById<TextView>(R.id.assemblyInfoTitle)
        val modeText = view.findViewById<TextView>(R.id.assemblyInfoMode)
        val countsText = view.findViewById<TextView>(R.id.assemblyInfoCounts)
        val syncText = view.findViewById<TextView>(R.id.assemblyInfoSync)
        val listView = view.findViewById<ListView>(R.id.assemblyInfoItemsListView)

        view.findViewById<ImageButton>(R.id.assemblyInfoBackButton).setOnClickListener {
            mainHost.navigate(Screen.ASSEMBLY_MENU)
        }

        viewModel.load(taskUuid)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on the next start,
            // so views are never updated while stopped or after the view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    titleText.text = state.title
                    modeText.text = getString(R.string.common_mode_label, state.scanModeLabel)
                    countsText.text = state.countsLabel
                    syncText.text = getString(R.string.common_sync_label, state.syncStatus)
                    // Each state emission installs a brand-new adapter, so the list is rebuilt in
                    // full every time.
                    renderItems(listView, state.items)
                }
            }
        }

        UiStyleHelper.makeNotFocusable(view.findViewById(R.id.assemblyInfoBackButton))
        mainHost.applyGlobalUiStyle(view)
    }

    private fun renderItems(listView: ListView, items: List<DorsarixAssemblyItemDto>) {
        listView.adapter = object : ArrayAdapter<DorsarixAssemblyItemDto>(requireContext(), android.R.layout.simple_list_item_1, items) {
            // This override never calls super and ignores convertView, so simple_list_item_1 is
            // never inflated and a fresh row is built for every call.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val item = getItem(position)!!
                val row = LinearLayout(requireContext()).apply {
                    orientation = LinearLayout.VERTICAL
                    // These padding values are raw pixels, not dp.
                    setPadding(12, 10, 12, 10)
                    // Completed items get a light green row background; all other items get white.
                    setBackgroundColor(if (item.complete) Color.parseColor("#DCFCE7") else Color.WHITE)
                }
                val top = TextView(requireContext()).apply {
                    text = item.barcode
                    textSize = 15f
                    setTextColor(Color.parseColor("#111827"))
                }
                val bottom = TextView(requireContext()).apply {
                    val name = item.name?.takeIf { it.isNotBlank() } ?: getString(R.string.common_em_dash)
                    // A blank or null name falls back to an em dash, and a null progress is built
                    // from the counts. For example, 3 scanned of 5 target with no name gives "— ·
                    // 3/5".
                    val progress = item.progress ?: "${item.scannedQuantity}/${item.targetQuantity}"
                    text = "$name · $progress"
                    textSize = 14f
                    setTextColor(Color.parseColor("#6B7280"))
                }
                row.addView(top)
                row.addView(bottom)
                return row
            }
        }
    }
}
