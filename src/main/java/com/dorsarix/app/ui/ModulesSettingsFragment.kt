/*
 * Edits which app modules are on: marketplace with its WB and Ozon sub-options, collection, and
 * assembly tasks. Plan availability from AppModuleSettings.isPlanModuleAvailable decides which
 * check boxes are shown, and the stored settings decide their initial checks. The marketplace box
 * gates whether the WB and Ozon boxes can be changed. On save, each choice is masked by
 * availability and validated so that at least one module and, for marketplace, at least one
 * marketplace is on. The result is then written through AppModuleSettings.save before returning to
 * the settings menu.
 */
package com.dorsarix.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import com.dorsarix.app.AppModuleSettings
import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper

class ModulesSettingsFragment : BaseAppFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.screen_modules_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val marketplaceCheckBox = view.findViewById<CheckBox>(R.id.moduleMarketplaceCheckBox)
        val wbCheckBox = view.findViewById<CheckBox>(R.id.moduleMarketplaceWbCheckBox)
        val ozonCheckBox = view.findViewById<CheckBox>(R.id.moduleMarketplaceOzonCheckBox)
        val collectionCheckBox = view.findViewById<CheckBox>(R.id.moduleCollectionCheckBox)
        val assemblyTasksCheckBox = view.findViewById<CheckBox>(R.id.moduleAssemblyTasksCheckBox)
        val saveButton = view.findViewById<Button>(R.id.saveModulesButton)
        val context = requireContext()

        // Each key is checked once here, and the listeners below capture these values, so
        // availability stays fixed while the screen is open.
        val collectionAvailable = AppModuleSettings.isPlanModuleAvailable(context, "collection")
        val assemblyAvailable = AppModuleSettings.isPlanModuleAvailable(context, "assembly_tasks")
        val wbAvailable = AppModuleSettings.isPlanModuleAvailable(context, "marketplace_wb")
        val ozonAvailable = AppModuleSettings.isPlanModuleAvailable(context, "marketplace_ozon")
        val marketplaceAvailable = AppModuleSettings.isPlanModuleAvailable(context, "marketplace")

        collectionCheckBox.visibility = if (collectionAvailable) View.VISIBLE else View.GONE
        assemblyTasksCheckBox.visibility = if (assemblyAvailable) View.VISIBLE else View.GONE
        // The marketplace box appears only if the plan allows the marketplace and at least one of
        // WB or Ozon, since with neither there is nothing to pick under it.
        marketplaceCheckBox.visibility = if (marketplaceAvailable && (wbAvailable || ozonAvailable)) View.VISIBLE else View.GONE
        wbCheckBox.visibility = if (wbAvailable) View.VISIBLE else View.GONE
        ozonCheckBox.visibility = if (ozonAvailable) View.VISIBLE else View.GONE

        // Checked states are loaded even for hidden boxes, and the save handler ignores them by
        // masking with availability.
        marketplaceCheckBox.isChecked = AppModuleSettings.isMarketplaceEnabled(context)
        wbCheckBox.isChecked = AppModuleSettings.isMarketplaceWbEnabled(context)
        ozonCheckBox.isChecked = AppModuleSettings.isMarketplaceOzonEnabled(context)
        collectionCheckBox.isChecked = AppModuleSettings.isCollectionEnabled(context)
        assemblyTasksCheckBox.isChecked = AppModuleSettings.isAssemblyTasksEnabled(context)
        // A sub-box can be toggled only while marketplace is checked and its own module is
        // available, and the listener reapplies the same rule.
        wbCheckBox.isEnabled = marketplaceCheckBox.isChecked && wbAvailable
        ozonCheckBox.isEnabled = marketplaceCheckBox.isChecked && ozonAvailable

        // Unchecking marketplace only disables the sub-boxes and keeps their checks, so they come
        // back as they were when it is checked again.
        marketplaceCheckBox.setOnCheckedChangeListener { _, isChecked ->
            wbCheckBox.isEnabled = isChecked && wbAvailable
            ozonCheckBox.isEnabled = isChecked && ozonAvailable
            // Turning the marketplace on with no marketplace picked selects every available one
            if (isChecked && !wbCheckBox.isChecked && !ozonCheckBox.isChecked) {
                if (wbAvailable) wbCheckBox.isChecked = true
                if (ozonAvailable) ozonCheckBox.isChecked = true
            }
        }

        view.findViewById<ImageButton>(R.id.modulesBackButton).setOnClickListener {
            mainHost.navigate(Screen.SETTINGS_MENU)
        }

        saveButton.setOnClickListener {
            // Every flag is ANDed with availability, so a hidden box saves as false. For example,
            // with Ozon unavailable but stored as true, ozon becomes false.
            val marketplace = marketplaceAvailable && (wbAvailable || ozonAvailable) && marketplaceCheckBox.isChecked
            val wb = wbAvailable && wbCheckBox.isChecked
            val ozon = ozonAvailable && ozonCheckBox.isChecked
            val collection = collectionAvailable && collectionCheckBox.isChecked
            val assemblyTasks = assemblyAvailable && assemblyTasksCheckBox.isChecked
            // Checks run in order: first that any module is on, then that a marketplace is chosen.
            // Either failure only shows a toast and leaves the user on the screen without saving.
            if (!marketplace && !collection && !assemblyTasks) {
                mainHost.showToast(getString(R.string.modules_need_one))
                return@setOnClickListener
            }
            // This is reached when marketplace is checked but no available marketplace is ticked,
            // for example after the user unticks WB while Ozon is unavailable.
            if (marketplace && !wb && !ozon) {
                mainHost.showToast(getString(R.string.modules_need_marketplace))
                return@setOnClickListener
            }

            AppModuleSettings.save(
                context = context,
                marketplace = marketplace,
                marketplaceWb = wb,
                marketplaceOzon = ozon,
                collection = collection,
                assemblyTasks = assemblyTasks
            )

            mainHost.showToast(getString(R.string.common_settings_saved))
            mainHost.navigate(Screen.SETTINGS_MENU)
        }

        UiStyleHelper.makeNotFocusable(
            view.findViewById<View>(R.id.modulesBackButton),
            view.findViewById<View>(R.id.saveModulesButton),
            marketplaceCheckBox,
            wbCheckBox,
            ozonCheckBox,
            collectionCheckBox,
            assemblyTasksCheckBox
        )
        mainHost.applyGlobalUiStyle(view)
    }
}
