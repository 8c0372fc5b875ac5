/*
 * Shows the settings screen for the session's current collection document, with a fast or
 * controlled scan mode choice and one checkbox per format option, all reported to
 * CollectionCreateViewModel. On view creation it reads the collection UUID, wires the back, save
 * and radio listeners, starts two state collectors that run while the view is STARTED, then asks
 * the view model to load settings. One collector mirrors the error, busy flag, scan mode and
 * format options into the views. The other reacts to the saved flag by clearing it, showing a
 * toast and going back to the collection menu.
 */
package com.dorsarix.app.collection.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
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
class CollectionCreateFragment : Hilt_CollectionCreateFragment() {

	private val viewModel: CollectionCreateViewModel by viewModels()

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.screen_collection_create, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// A blank UUID means there is nothing to edit, so it returns before any listener or
		// collector is set up.
		val collectionUuid = mainHost.session.currentCollectionDocumentUuid
		if (collectionUuid.isBlank()) {
			mainHost.navigate(Screen.COLLECTION_HOME)
			return
		}

		val formatsContainer = view.findViewById<LinearLayout>(R.id.collectionFormatsContainer)
		val errorText = view.findViewById<TextView>(R.id.collectionCreateStatusText)
		val scanModeGroup = view.findViewById<RadioGroup>(R.id.collectionScanModeGroup)
		val modeFast = view.findViewById<RadioButton>(R.id.collectionModeFast)
		val startButton = view.findViewById<Button>(R.id.collectionCreateStartButton)
		val backButton = view.findViewById<ImageButton>(R.id.collectionCreateBackButton)

		backButton.setOnClickListener { mainHost.navigate(Screen.COLLECTION_MENU) }
		startButton.text = getString(R.string.common_save)
		startButton.setOnClickListener {
			viewModel.saveSettings(collectionUuid)
		}

		// Any checked id other than the fast button, including the controlled one, is sent as
		// controlled mode.
		scanModeGroup.setOnCheckedChangeListener { _, checkedId ->
			viewModel.setScanMode(checkedId == R.id.collectionModeFast)
		}

		// This also fires the group listener, so the view model hears fast mode before loading; a
		// loaded value later overrides it through the state collector.
		modeFast.isChecked = true
		// Format checkboxes are built only once, from the first non-empty option list
		var formatsRendered = false

		viewLifecycleOwner.lifecycleScope.launch {
			viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
				viewModel.state.collect { state ->
					errorText.visibility = if (state.error != null) View.VISIBLE else View.GONE
					errorText.text = state.error.orEmpty()

					startButton.isEnabled = !state.isBusy

					// The radios are written only when they differ from state, because writing
					// them fires the group listener, which sends the same value back to
					// setScanMode.
					val fastChecked = modeFast.isChecked
					if (fastChecked != state.scanModeFast) {
						modeFast.isChecked = state.scanModeFast
						view.findViewById<RadioButton>(R.id.collectionModeControlled).isChecked = !state.scanModeFast
					}

					// Later changes to the option list are not redrawn; only checkbox toggles
					// update the view model afterwards.
					if (!formatsRendered && state.formatOptions.isNotEmpty()) {
						renderFormats(formatsContainer, state.formatOptions)
						formatsRendered = true
					}
				}
			}
		}

		viewLifecycleOwner.lifecycleScope.launch {
			viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
				viewModel.state.collect { state ->
					if (state.saved) {
						viewModel.consumeSaved()
						mainHost.showToast(getString(R.string.common_settings_saved))
						mainHost.navigate(Screen.COLLECTION_MENU)
					}
				}
			}
		}

		// Loading is requested only after the collectors are running, and the loaded values reach
		// the views through state.
		viewModel.loadSettings(collectionUuid)

		UiStyleHelper.makeNotFocusable(backButton, startButton)
		mainHost.applyGlobalUiStyle(view)
	}

	/**
	 * Clears the container, then inflates one checkbox per option in list order and checks it from
	 * enabled. Each toggle sends that option's key to the view model.
	 */
	private fun renderFormats(container: LinearLayout, options: List<FormatOption>) {
		container.removeAllViews()
		val inflater = LayoutInflater.from(requireContext())
		options.forEach { opt ->
			val checkBox = inflater.inflate(R.layout.item_collection_format, container, false) as CheckBox
			checkBox.text = opt.label
			// The listener is attached after the initial check, so setting the loaded value does
			// not echo back to the view model.
			checkBox.isChecked = opt.enabled
			checkBox.setOnCheckedChangeListener { _, isChecked ->
				viewModel.setFormatEnabled(opt.key, isChecked)
			}
			container.addView(checkBox)
		}
	}
}
