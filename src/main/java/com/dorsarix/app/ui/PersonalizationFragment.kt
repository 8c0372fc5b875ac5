/*
 * Shows a settings screen where the user sets a font scale with a seek bar and picks one of two
 * languages, then saves both. The font scale lives in `mainHost.session` and changes live as the
 * bar moves, so the rest of the app can restyle before anything is stored. The language choice
 * waits in a field until save. On save, the scale goes to private shared preferences and the
 * language to `AppLocale`. If the language changed, the activity is recreated; otherwise the
 * screen returns to the settings menu.
 */
package com.dorsarix.app.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import com.dorsarix.app.AppLocale
import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper

class PersonalizationFragment : BaseAppFragment() {
    /**
     * Starts as "ru" but is replaced from `AppLocale` when the view is created, and after that
     * changes only through the radio group.
     */
    private var selectedLanguage = "ru"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.screen_personalization, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fontSizeValueText = view.findViewById<TextView>(R.id.fontSizeValueText)
        val fontSizeSeekBar = view.findViewById<SeekBar>(R.id.fontSizeSeekBar)
        val languageRadioGroup = view.findViewById<RadioGroup>(R.id.languageRadioGroup)
        val languageRuRadio = view.findViewById<RadioButton>(R.id.languageRuRadio)
        val languageZhRadio = view.findViewById<RadioButton>(R.id.languageZhRadio)

        val preferences = requireContext().getSharedPreferences(PERSONALIZATION_PREFS, Context.MODE_PRIVATE)
        // Reloads the stored scale, defaulting to 100, into the shared session. Any unsaved slider
        // change from an earlier visit is therefore dropped when the screen opens.
        mainHost.session.fontScalePercent = preferences.getInt(KEY_FONT_SCALE_PERCENT, 100)
        val initialLanguage = AppLocale.getLanguage(requireContext())
        selectedLanguage = initialLanguage

        // Seek bar progress 0 corresponds to a 90% font scale.
        fontSizeSeekBar.progress = mainHost.session.fontScalePercent - 90
        fontSizeValueText.text = getString(R.string.personalization_font_percent, mainHost.session.fontScalePercent)

        // Any stored language other than "zh" checks the Russian button.
        if (selectedLanguage == "zh") {
            languageZhRadio.isChecked = true
        } else {
            languageRuRadio.isChecked = true
        }

        fontSizeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // This is the inverse of the offset used above, so progress 25 gives 115%. Every
                // change updates the session and the label, but only user drags reapply the global
                // style.
                mainHost.session.fontScalePercent = progress + 90
                fontSizeValueText.text = getString(R.string.personalization_font_percent, mainHost.session.fontScalePercent)
                if (fromUser) {
                    mainHost.applyGlobalUiStyle()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit
            override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit
        })

        // Only records the choice; nothing is stored or applied until save.
        languageRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            selectedLanguage = if (checkedId == R.id.languageZhRadio) "zh" else "ru"
        }

        view.findViewById<ImageButton>(R.id.personalizationBackButton).setOnClickListener {
            mainHost.navigate(Screen.SETTINGS_MENU)
        }

        view.findViewById<Button>(R.id.savePersonalizationButton).setOnClickListener {
            // Reads the language before it is overwritten, so the check below can tell whether the
            // locale actually changed.
            val previousLanguage = AppLocale.getLanguage(requireContext())
            preferences.edit().putInt(KEY_FONT_SCALE_PERCENT, mainHost.session.fontScalePercent).apply()
            AppLocale.saveLanguage(requireContext(), selectedLanguage)
            mainHost.showToast(getString(R.string.common_settings_saved))
            if (selectedLanguage != previousLanguage) {
                // Recreating the activity rebuilds its screens under the newly saved language; an
                // unchanged language just navigates back instead.
                requireActivity().recreate()
            } else {
                mainHost.navigate(Screen.SETTINGS_MENU)
            }
        }

        UiStyleHelper.makeNotFocusable(
            view.findViewById<View>(R.id.personalizationBackButton),
            view.findViewById<View>(R.id.savePersonalizationButton),
            languageRuRadio,
            languageZhRadio
        )
        // Styles this screen's own view tree after its listeners and focus settings are in place.
        mainHost.applyGlobalUiStyle(view)
    }

    private companion object {
        const val PERSONALIZATION_PREFS = "personalization_settings"
        const val KEY_FONT_SCALE_PERCENT = "font_scale_percent"
    }
}
