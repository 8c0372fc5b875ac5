/*
 * Shows the Ozon cargo settings screen, where the user chooses the fast or controlled scan mode.
 * The choice is kept in the private "ozon_settings" preferences under "scan_mode". When the view
 * is created, the stored mode sets the matching radio button. A listener on the group then writes
 * each change and shows a confirmation toast. The back button returns to the cargo menu.
 */
package com.dorsarix.app.marketplace.ozon.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup

import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class OzonCargoSettingsFragment : Hilt_OzonCargoSettingsFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.screen_ozon_cargo_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val prefs = requireContext().getSharedPreferences("ozon_settings", android.content.Context.MODE_PRIVATE)
        val fastRadio = view.findViewById<RadioButton>(R.id.ozonCargoSettingsFastRadio)
        val controlledRadio = view.findViewById<RadioButton>(R.id.ozonCargoSettingsControlledRadio)
        val group = view.findViewById<RadioGroup>(R.id.ozonCargoSettingsScanModeGroup)
        val saved = prefs.getString("scan_mode", "fast")
        // Any stored value other than "controlled" checks the fast radio, and so does a missing
        // key, which defaults to "fast". This runs before the listener is attached, so restoring
        // the choice neither saves it again nor shows a toast.
        if (saved == "controlled") controlledRadio.isChecked = true else fastRadio.isChecked = true

        group.setOnCheckedChangeListener { _, checkedId ->
            val mode = if (checkedId == R.id.ozonCargoSettingsControlledRadio) "controlled" else "fast"
            // apply() updates the in-memory preferences at once and writes them to disk in the
            // background.
            prefs.edit().putString("scan_mode", mode).apply()
            mainHost.showToast(getString(R.string.ozon_mode_saved))
        }

        view.findViewById<ImageButton>(R.id.ozonCargoSettingsBackButton).setOnClickListener {
            mainHost.navigate(Screen.OZON_CARGO_MENU)
        }
        UiStyleHelper.makeNotFocusable(
            view.findViewById(R.id.ozonCargoSettingsBackButton),
            fastRadio,
            controlledRadio,
        )
        mainHost.applyGlobalUiStyle(view)
    }
}
