/*
 * Shows the menu for the collection document whose uuid is held in the host session, and sends
 * each button to another screen through mainHost.navigate. Without a uuid it returns to collection
 * home at once. The title text comes from CollectionMenuViewModel.title, which is collected only
 * while the view is at least STARTED. The collector is launched before load is called, so the
 * first loaded title reaches the view.
 */
package com.dorsarix.app.collection.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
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
class CollectionMenuFragment : Hilt_CollectionMenuFragment() {
    private val viewModel: CollectionMenuViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.screen_collection_menu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val documentUuid = mainHost.session.currentCollectionDocumentUuid
        // Returning early skips wiring the listeners and loading, so nothing else in this method
        // runs for a blank uuid.
        if (documentUuid.isBlank()) {
            mainHost.navigate(Screen.COLLECTION_HOME)
            return
        }

        val titleText = view.findViewById<TextView>(R.id.collectionMenuTitleText)
        view.findViewById<ImageButton>(R.id.collectionMenuBackButton).setOnClickListener { mainHost.navigate(Screen.COLLECTION_HOME) }
        view.findViewById<Button>(R.id.collectionMenuScanButton).setOnClickListener { mainHost.navigate(Screen.COLLECTION_SCAN) }
        view.findViewById<Button>(R.id.collectionMenuInfoButton).setOnClickListener { mainHost.navigate(Screen.COLLECTION_INFO) }
        // The settings button opens the COLLECTION_CREATE screen rather than a separate settings
        // screen.
        view.findViewById<Button>(R.id.collectionMenuSettingsButton).setOnClickListener {
            mainHost.navigate(Screen.COLLECTION_CREATE)
        }
        view.findViewById<Button>(R.id.collectionMenuExitButton).setOnClickListener { mainHost.navigate(Screen.COLLECTION_HOME) }

        // The collector is scoped to the view lifecycle, so it stops when the view stops and
        // starts again for each recreated view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A blank title, such as before loading finishes, shows the document uuid instead.
                viewModel.title.collect { title ->
                    titleText.text = title.ifBlank { documentUuid }
                }
            }
        }
        // load runs on every view creation, including when this screen is shown again.
        viewModel.load(documentUuid)
        UiStyleHelper.makeNotFocusable(
            view.findViewById(R.id.collectionMenuBackButton),
            view.findViewById(R.id.collectionMenuScanButton),
            view.findViewById(R.id.collectionMenuInfoButton),
            view.findViewById(R.id.collectionMenuSettingsButton),
            view.findViewById(R.id.collectionMenuExitButton)
        )
        mainHost.applyGlobalUiStyle(view)
    }
}
