/*
 * Shows the home screen: a header naming the active company and up to three numbered module
 * shortcuts, each opening its screen through mainHost. Views are looked up once in onViewCreated
 * and kept in lateinit fields, and refreshAccountHeader and applyModulesUi then set them from the
 * injected session. Shortcut visibility and labels come from AppModuleSettings.homeShortcuts, fed
 * the session's WB and Ozon configuration flags. onResume reapplies both after an optional
 * marketplace config refresh. Depending on how many companies are linked, tapping the header opens
 * a bottom sheet or navigates to a company switch screen.
 */
package com.dorsarix.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dorsarix.app.AppModuleSettings
import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper
import com.dorsarix.app.marketplace.MarketplaceNavigator
import com.dorsarix.app.dorsarix.data.DorsarixDeviceService
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment() {

    /**
     * Hilt fills these when the fragment attaches, so they are ready by onViewCreated and
     * onResume. The session supplies activation, company name, linked companies and marketplace
     * flags.
     */
    @Inject
    lateinit var dorsarixSession: DorsarixSessionRepository
    @Inject
    lateinit var dorsarixDeviceService: DorsarixDeviceService

    /**
     * These are set in onViewCreated and read by refreshAccountHeader and applyModulesUi, so those
     * methods must not run before the views are bound.
     */
    private lateinit var homeMarketplaceButton: Button
    private lateinit var homeCollectionButton: Button
    private lateinit var homeAssemblyButton: Button
    private lateinit var homeCompanyText: TextView
    private lateinit var homeHeaderAccount: LinearLayout
    private lateinit var homeHeaderChevron: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.screen_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val burgerButton = view.findViewById<Button>(R.id.burgerButton)
        homeMarketplaceButton = view.findViewById(R.id.homeMarketplaceButton)
        homeCollectionButton = view.findViewById(R.id.homeCollectionButton)
        homeAssemblyButton = view.findViewById(R.id.homeAssemblyButton)
        homeCompanyText = view.findViewById(R.id.homeCompanyText)
        homeHeaderAccount = view.findViewById(R.id.homeHeaderAccount)
        homeHeaderChevron = view.findViewById(R.id.homeHeaderChevron)

        burgerButton.setOnClickListener {
            mainHost.navigate(Screen.SETTINGS_MENU)
        }

        homeHeaderAccount.setOnClickListener { openAccountSwitcher() }

        homeMarketplaceButton.setOnClickListener {
            MarketplaceNavigator.openMarketplace(requireContext(), mainHost, dorsarixSession)
        }

        homeCollectionButton.setOnClickListener {
            mainHost.navigate(Screen.COLLECTION_HOME)
        }
        homeAssemblyButton.setOnClickListener {
            mainHost.navigate(Screen.ASSEMBLY_HOME)
        }

        // Shortcuts are first bound here with the session flags as they are now, and onResume
        // binds them again after any refresh.
        applyModulesUi()

        refreshAccountHeader()
        UiStyleHelper.makeNotFocusable(
            burgerButton,
            homeHeaderAccount,
            homeMarketplaceButton,
            homeCollectionButton,
            homeAssemblyButton
        )
        mainHost.applyGlobalUiStyle(view)
    }

    override fun onResume() {
        super.onResume()
        // Runs in the view's lifecycle scope, so it is cancelled with the view. Marketplace config
        // is refreshed only for an activated session whose last bootstrap is no longer fresh (as
        // the resume check). The shortcuts are rebound after the refresh completes, so they read
        // the session's WB and Ozon flags at that point.
        viewLifecycleOwner.lifecycleScope.launch {
            if (dorsarixSession.isActivated() && !dorsarixDeviceService.canUseCachedStartup()) {
                dorsarixDeviceService.refreshMarketplaceConfig()
            }
            applyModulesUi()
        }
        refreshAccountHeader()
    }

    private fun openAccountSwitcher() {
        val companies = dorsarixSession.linkedCompanies
        // With more than one linked company the in-place bottom sheet opens. With zero or one, the
        // full company switch screen opens and Home stays on the back stack.
        if (companies.size > 1) {
            CompanySwitchBottomSheet.newInstance()
                .show(parentFragmentManager, "CompanySwitchBottomSheet")
        } else {
            mainHost.navigate(Screen.COMPANY_SWITCH, addToBackStack = true)
        }
    }

    private fun refreshAccountHeader() {
        // The early return skips all work when the views have not been bound yet.
        if (!::homeCompanyText.isInitialized) return
        val activated = dorsarixSession.isActivated()
        // Without an activated session the header shows the fallback text, hides the chevron and
        // stops taking clicks, so openAccountSwitcher cannot be reached.
        if (!activated) {
            homeCompanyText.text = getString(R.string.home_account_fallback)
            homeHeaderChevron.visibility = View.GONE
            homeHeaderAccount.isClickable = false
            return
        }
        homeHeaderAccount.isClickable = true
        // A blank company name, including one made only of spaces, falls back to the same text as
        // the unactivated case.
        val name = dorsarixSession.companyName.ifBlank {
            getString(R.string.home_account_fallback)
        }
        homeCompanyText.text = name
        // The chevron shows only when two or more companies are linked, matching the bottom-sheet
        // branch in openAccountSwitcher.
        val multi = dorsarixSession.linkedCompanies.size > 1
        homeHeaderChevron.visibility = if (multi) View.VISIBLE else View.GONE
    }

    /**
     * Each call rebuilds the full shortcut list, so a shortcut that is no longer returned has its
     * button hidden rather than left with stale text.
     */
    private fun applyModulesUi() {
        val shortcuts = AppModuleSettings.homeShortcuts(
            requireContext(),
            dorsarixSession.isMarketplaceWbConfigured(),
            dorsarixSession.isMarketplaceOzonConfigured()
        )

        bindShortcut(homeMarketplaceButton, shortcuts, Screen.MARKETPLACE_CHOOSE)
        bindShortcut(homeCollectionButton, shortcuts, Screen.COLLECTION_HOME)
        bindShortcut(homeAssemblyButton, shortcuts, Screen.ASSEMBLY_HOME)
    }

    private fun bindShortcut(
        button: Button,
        shortcuts: List<AppModuleSettings.HomeShortcut>,
        screen: Screen
    ) {
        // A screen missing from the list hides its button. Otherwise the label joins the
        // shortcut's number and title, for example number 2 and title Collection give "2.
        // Collection".
        val shortcut = shortcuts.firstOrNull { it.screen == screen }
        if (shortcut == null) {
            button.visibility = View.GONE
        } else {
            button.visibility = View.VISIBLE
            button.text = "${shortcut.number}. ${shortcut.title}"
        }
    }
}
