/*
 * Shows the assembly task list from AssemblyHubViewModel and lets the user pick a task. The view
 * model's state flow is collected only while the view is at least STARTED, and each emission sets
 * the status text, the list visibility and a freshly built adapter. Tapping a row stores the
 * task's uuid and finished flag in the host session, then navigates to the assembly menu, and the
 * back button returns home. A load is requested when the view is created and again on every
 * resume.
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
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorsarix.app.MainHost
import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper
import com.dorsarix.app.assembly.AssemblyTaskStatus
import com.dorsarix.app.dorsarix.data.api.DorsarixAssemblyTaskDto
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AssemblyHubFragment : Hilt_AssemblyHubFragment() {
    private val viewModel: AssemblyHubViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.screen_assembly_hub, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listView = view.findViewById<ListView>(R.id.assemblyHubListView)
        val statusText = view.findViewById<TextView>(R.id.assemblyHubStatusText)
        view.findViewById<ImageButton>(R.id.assemblyHubBackButton).setOnClickListener { mainHost.navigate(Screen.HOME) }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    // The status line is hidden only when a loaded, non-empty list is shown
                    statusText.isVisible = !(!state.isLoading && state.error == null && state.documents.isNotEmpty())
                    // Order decides the text: loading wins over an error, so an error with no
                    // documents shows the error rather than the no-tasks message.
                    statusText.text = when {
                        state.isLoading -> getString(R.string.common_loading_tasks)
                        state.error != null -> state.error
                        state.documents.isEmpty() -> getString(R.string.assembly_no_tasks)
                        else -> ""
                    }
                    // The list stays visible while loading even when empty, so loading with no
                    // documents shows both the list and the loading text.
                    listView.isVisible = state.documents.isNotEmpty() || state.isLoading
                    renderList(listView, state.documents)
                }
            }
        }
        viewModel.load()

        UiStyleHelper.makeNotFocusable(view.findViewById(R.id.assemblyHubBackButton))
        mainHost.applyGlobalUiStyle(view)
    }

    override fun onResume() {
        super.onResume()
        // This also runs right after the first view creation, which has already requested a load.
        viewModel.load()
    }

    private fun renderList(listView: ListView, tasks: List<DorsarixAssemblyTaskDto>) {
        // A new adapter is set on every state emission.
        listView.adapter = object : ArrayAdapter<DorsarixAssemblyTaskDto>(requireContext(), android.R.layout.simple_list_item_1, tasks) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val dto = getItem(position)!!
                val row = LinearLayout(requireContext()).apply {
                    orientation = LinearLayout.VERTICAL
                    setPadding(16, 14, 16, 14)
                    setBackgroundColor(Color.WHITE)
                }
                row.addView(TextView(requireContext()).apply {
                    // When the task has no title, its uuid is shown instead.
                    text = dto.title ?: dto.uuid
                    textSize = 17f
                    setTypeface(typeface, android.graphics.Typeface.BOLD)
                    setTextColor(Color.parseColor("#111827"))
                })
                row.addView(TextView(requireContext()).apply {
                    text = getString(R.string.assembly_hub_list_item, dto.itemsCount, dto.scannedTotal, AssemblyTaskStatus.label(dto.status))
                    textSize = 14f
                    setTextColor(Color.parseColor("#6B7280"))
                })
                // The session values are written before navigate so that they are already set when
                // the menu screen opens.
                row.setOnClickListener {
                    mainHost.session.currentAssemblyTaskUuid = dto.uuid
                    mainHost.session.currentAssemblyTaskFinished = AssemblyTaskStatus.isFinished(dto.status)
                    mainHost.navigate(Screen.ASSEMBLY_MENU)
                }
                return row
            }
        }
    }
}
