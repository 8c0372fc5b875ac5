/*
 * Shows the companies linked to the current session in a bottom sheet and lets the user switch to
 * one that is not active. Once the view is created, the close button is wired and one row is built
 * per company. Tapping an inactive row calls switchToCompany, which shows a progress message and
 * runs the device service switch in a coroutine. The switching flag stops a second switch from
 * starting while one is running. On success the sheet closes and the hosting MainActivity receives
 * the new session; on failure the error text is shown.
 */
package com.dorsarix.app.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorsarix.app.MainActivity
import com.dorsarix.app.R
import com.dorsarix.app.dorsarix.data.DorsarixDeviceService
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class CompanySwitchBottomSheet : Hilt_CompanySwitchBottomSheet() {

    @Inject
    lateinit var dorsarixDeviceService: DorsarixDeviceService

    @Inject
    lateinit var dorsarixSession: DorsarixSessionRepository

    /**
     * Set to true when a switch starts and back to false when the service returns either result;
     * both the row click handler and switchToCompany check it, so repeated taps start only one
     * request.
     */
    private var switching = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.bottom_sheet_company_switch, container, false)

    override fun onStart() {
        super.onStart()
        val bottomSheet = dialog as? BottomSheetDialog
        bottomSheet?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
            BottomSheetBehavior.from(sheet).apply {
                // With skipCollapsed, dragging the sheet down hides it rather than stopping at the
                // peek height.
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageButton>(R.id.companySheetCloseButton).setOnClickListener {
            dismiss()
        }
        renderCompanies(view)
    }

    private fun renderCompanies(root: View) {
        val list = root.findViewById<LinearLayout>(R.id.companySheetList)
        val statusText = root.findViewById<TextView>(R.id.companySheetStatusText)
        // Clearing the list first means a repeated render replaces the rows rather than adding
        // duplicates.
        list.removeAllViews()
        val companies = dorsarixSession.linkedCompanies
        // With no linked companies only the status message is shown, and no rows are added.
        if (companies.isEmpty()) {
            statusText.visibility = View.VISIBLE
            statusText.text = getString(R.string.company_no_linked)
            return
        }
        statusText.visibility = View.GONE

        // Every row shows the same account name as its subtitle; the subtitle is hidden when the
        // name is blank.
        val accountEmail = dorsarixSession.getAccountDisplayName()
        companies.forEach { company ->
            val row = layoutInflater.inflate(R.layout.item_company_sheet_row, list, false)
            row.findViewById<TextView>(R.id.companySheetItemName).text = company.name
            val accountText = row.findViewById<TextView>(R.id.companySheetItemSubtitle)
            if (accountEmail.isNotBlank()) {
                accountText.text = accountEmail
                accountText.visibility = View.VISIBLE
            } else {
                accountText.visibility = View.GONE
            }
            // Exactly one of the indicator and the chevron is visible: the indicator marks the
            // active company, and the chevron marks the rows that can be tapped.
            row.findViewById<View>(R.id.companySheetItemIndicator).visibility =
                if (company.active) View.VISIBLE else View.GONE
            row.findViewById<View>(R.id.companySheetItemChevron).visibility =
                if (company.active) View.GONE else View.VISIBLE
            row.setOnClickListener {
                if (!company.active && !switching) {
                    switchToCompany(company.id, company.name, root)
                }
            }
            list.addView(row)
        }
    }

    private fun switchToCompany(companyId: Long, companyName: String, root: View) {
        if (switching) return
        switching = true
        val statusText = root.findViewById<TextView>(R.id.companySheetStatusText)
        statusText.visibility = View.VISIBLE
        statusText.text = getString(R.string.company_switching, companyName)

        // Using the view lifecycle scope cancels the request if the view is destroyed, so the
        // callbacks never touch a detached view.
        viewLifecycleOwner.lifecycleScope.launch {
            dorsarixDeviceService.switchToCompany(companyId)
                .onSuccess { session ->
                    switching = false
                    dismiss()
                    (activity as? MainActivity)?.onCompanySwitched(session)
                }
                .onFailure { ex ->
                    switching = false
                    // Falls back to a generic message when the exception has none; because
                    // switching was reset, the user can tap again to retry.
                    statusText.text = ex.message ?: getString(R.string.company_switch_failed)
                }
        }
    }

    companion object {
        const val TAG = "CompanySwitchBottomSheet"

        fun newInstance() = CompanySwitchBottomSheet()
    }
}
