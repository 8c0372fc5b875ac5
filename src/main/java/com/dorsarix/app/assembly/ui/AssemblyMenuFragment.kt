/*
 * Shows the menu for the assembly task whose id is held in the host session, and sends the user to
 * the home screen when no id is set. The fragment starts collecting view-model state before it
 * calls load. Each state it receives updates the title, the finished banner and the buttons, and
 * writes the finished flag back into the session. The scan and scan-mode buttons read that flag
 * when tapped. The resume dialog reopens the task, optionally clearing its scans, and then reloads
 * it.
 */
package com.dorsarix.app.assembly.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorsarix.app.MainHost
import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AssemblyMenuFragment : Hilt_AssemblyMenuFragment() {

    private val viewModel: AssemblyMenuViewModel by viewModels()
    private var resumeDialog: AlertDialog? = null

    /**
     * Throws ClassCastException if the hosting activity does not implement MainHost.
     */
    private fun getMainHost(): MainHost = requireActivity() as MainHost

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.screen_assembly_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a blank id the method returns early, so no listeners, state collection or load are
        // set up for this view.
        val taskUuid = getMainHost().session.currentAssemblyTaskUuid
        if (taskUuid.isBlank()) {
            navigateSafe(Screen.ASSEMBLY_HOME)
            return
        }

        val titleText = view.findViewById<TextView>(R.id.assemblyMenuTitleText)
        val statusBanner = view.findViewById<TextView>(R.id.assemblyMenuStatusBanner)
        val scanButton = view.findViewById<Button>(R.id.assemblyMenuScanButton)
        val resumeButton = view.findViewById<Button>(R.id.assemblyMenuResumeButton)
        val scanModeButton = view.findViewById<Button>(R.id.assemblyMenuScanModeButton)

        view.findViewById<ImageButton>(R.id.assemblyMenuBackButton)?.setOnClickListener {
            navigateSafe(Screen.ASSEMBLY_HOME)
        }

        scanButton?.setOnClickListener {
            // For finished tasks, the scan button opens the task in view mode.
            openScan(readOnly = getMainHost().session.currentAssemblyTaskFinished)
        }
        resumeButton?.setOnClickListener { showResumeDialog(taskUuid) }
        view.findViewById<Button>(R.id.assemblyMenuInfoButton)?.setOnClickListener {
            navigateSafe(Screen.ASSEMBLY_INFO)
        }
        scanModeButton?.setOnClickListener {
            // Reads the session flag at tap time, so it follows the latest collected state rather
            // than the state when the view was created.
            if (getMainHost().session.currentAssemblyTaskFinished) {
                getMainHost().showToast(getString(R.string.assembly_resume_first))
            } else {
                navigateSafe(Screen.ASSEMBLY_SCAN_MODE)
            }
        }
        view.findViewById<Button>(R.id.assemblyMenuExitButton)?.setOnClickListener {
            navigateSafe(Screen.ASSEMBLY_HOME)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection is suspended below STARTED and restarted on return, so every restart
                // handles the latest state again.
                viewModel.state.collect { state ->
                    if (state.taskMissing) {
                        getMainHost().showToast(getString(R.string.assembly_task_not_on_server))
                        navigateSafe(Screen.ASSEMBLY_HOME)
                        // This only skips the rest of this emission; collection keeps running
                        // until navigation tears down the view.
                        return@collect
                    }
                    // Falls back to the raw task id while the title is blank, for example before
                    // the first load returns.
                    titleText?.text = state.title.ifBlank { taskUuid }
                    val host = getMainHost()
                    // The scan button, the scan-mode button and openScan read this session flag,
                    // so it is kept in step with each emission.
                    host.session.currentAssemblyTaskFinished = state.isFinished
                    statusBanner?.visibility = if (state.isFinished) View.VISIBLE else View.GONE
                    statusBanner?.text = if (state.isFinished) {
                        getString(R.string.assembly_finished_banner, state.statusLabel)
                    } else {
                        ""
                    }
                    // Resume is only offered for finished tasks.
                    resumeButton?.visibility = if (state.isFinished) View.VISIBLE else View.GONE
                    // When finished, the primary button toggles to view mode.
                    scanButton?.text = if (state.isFinished) {
                        getString(R.string.assembly_menu_view)
                    } else {
                        getString(R.string.assembly_menu_scan)
                    }
                    // Lock the scan-mode entry for finished tasks.
                    scanModeButton?.isEnabled = !state.isFinished
                }
            }
        }
        // Called after the collector is launched, so the UI reacts to whatever state this load
        // produces.
        viewModel.load(taskUuid)

        UiStyleHelper.makeNotFocusable(
            view.findViewById(R.id.assemblyMenuBackButton),
            scanButton,
            resumeButton,
            view.findViewById(R.id.assemblyMenuInfoButton),
            scanModeButton,
            view.findViewById(R.id.assemblyMenuExitButton)
        )
        getMainHost().applyGlobalUiStyle(view)
    }

    override fun onDestroyView() {
        // Dismisses any open dialog so that it does not outlive the view it was shown from.
        resumeDialog?.dismiss()
        resumeDialog = null
        super.onDestroyView()
    }

    private fun openScan(readOnly: Boolean) {
        // Stored before navigating, so the scan screen can read from the session whether it is in
        // view mode.
        getMainHost().session.currentAssemblyTaskFinished = readOnly
        navigateSafe(Screen.ASSEMBLY_SCAN)
    }

    private fun navigateSafe(screen: Screen) {
        // Posting defers navigation until the current callback has finished. If the fragment has
        // no view, nothing is posted and no navigation happens.
        view?.post {
            // The != false test also returns when activity is null, so navigation only runs on an
            // attached, non-finishing activity.
            if (!isAdded || activity?.isFinishing != false) return@post
            getMainHost().navigate(screen)
        }
    }

    private fun showResumeDialog(taskUuid: String) {
        if (!isAdded) return
        val activity = activity ?: return
        resumeDialog?.dismiss()
        val dialog = AlertDialog.Builder(activity)
            .setTitle(getString(R.string.assembly_resume_confirm_title))
            .setMessage(getString(R.string.assembly_resume_confirm_message))
            .setNegativeButton(getString(R.string.common_clear_data)) { d, _ ->
                d.dismiss()
                runResumeAction(taskUuid, clearScans = true)
            }
            .setPositiveButton(getString(R.string.common_continue)) { d, _ ->
                d.dismiss()
                runResumeAction(taskUuid, clearScans = false)
            }
            .setNeutralButton(getString(R.string.common_cancel)) { d, _ -> d.dismiss() }
            .setOnDismissListener { resumeDialog = null }
            .create()
        dialog.show()
        resumeDialog = dialog
    }

    private fun runResumeAction(taskUuid: String, clearScans: Boolean) {
        // Runs in the view's scope, so the request is cancelled if the view is destroyed while it
        // is in flight.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = if (clearScans) {
                viewModel.clearAndReopen(taskUuid)
            } else {
                viewModel.reopen(taskUuid)
            }
            // The fragment may have detached during the suspending call, and getMainHost would
            // then throw.
            if (!isAdded) return@launch
            // On success the finished flag is cleared and the task is loaded again, so the next
            // emission shows the unfinished layout. On failure the exception message is shown,
            // falling back to a string chosen by clearScans.
            result.fold(
                onSuccess = {
                    getMainHost().session.currentAssemblyTaskFinished = false
                    viewModel.load(taskUuid)
                    getMainHost().showToast(getString(R.string.assembly_resumed))
                },
                onFailure = { e ->
                    getMainHost().showToast(
                        e.message ?: if (clearScans) {
                            getString(R.string.assembly_clear_scans_failed)
                        } else {
                            getString(R.string.assembly_reopen_failed)
                        }
                    )
                }
            )
        }
    }
}
