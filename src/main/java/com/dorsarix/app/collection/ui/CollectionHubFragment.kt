/*
 * Shows the collection documents held by CollectionHubViewModel and lets the user open one or
 * start a new one. Views are looked up once in onViewCreated. While the view is at least STARTED,
 * two flows are collected: state redraws the status text, buttons and list, and openDocumentUuid
 * navigates to a document the view model asks to open. Opening a document stores its uuid on
 * mainHost.session before switching to the collection menu screen.
 */
package com.dorsarix.app.collection.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.isVisible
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
class CollectionHubFragment : Hilt_CollectionHubFragment() {
    /**
     * Scoped to this fragment and built through the factory that Hilt_CollectionHubFragment
     * returns from getDefaultViewModelProviderFactory.
     */
    private val viewModel: CollectionHubViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.screen_collection_hub, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val statusText = view.findViewById<TextView>(R.id.collectionStatusText)
        val listView = view.findViewById<ListView>(R.id.collectionListView)
        val fabButton = view.findViewById<ImageButton>(R.id.collectionStartFabButton)
        val centerButton = view.findViewById<Button>(R.id.collectionStartCenterButton)

        view.findViewById<TextView>(R.id.collectionTitleText).text = getString(R.string.collection_title)
        view.findViewById<ImageButton>(R.id.collectionBackButton).setOnClickListener { mainHost.navigate(Screen.HOME) }
        // Both start buttons call the same view model method; a document it asks to open reaches
        // the openDocumentUuid collector below rather than coming back here.
        fabButton.setOnClickListener { viewModel.createNewCollection() }
        centerButton.setOnClickListener { viewModel.createNewCollection() }
        // The position indexes state.value.documents, which lines up because the adapter is
        // rebuilt from that same list on every emission.
        listView.setOnItemClickListener { _, _, position, _ ->
            openDocument(viewModel.state.value.documents[position].uuid)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view drops below STARTED and restart from the
            // current values when it is started again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The state collector gets its own child coroutine because collect does not
                // return; without it the openDocumentUuid collector below would never start.
                launch {
                    viewModel.state.collect { state ->
                        // Loading wins over an error, and an error over the empty-list message.
                        statusText.text = when {
                            state.isLoading -> getString(R.string.loading_generic)
                            state.error != null -> state.error
                            state.documents.isEmpty() -> getString(R.string.collection_no_tasks)
                            else -> ""
                        }
                        // The status line is hidden when the text is empty, which the else branch
                        // gives once loading is done, no error is set and there are documents.
                        statusText.isVisible = statusText.text.isNotEmpty()
                        // The center button shows only for an empty list, while the floating
                        // button stays visible; both are disabled during loading.
                        centerButton.isVisible = state.documents.isEmpty()
                        fabButton.isEnabled = !state.isLoading
                        centerButton.isEnabled = !state.isLoading
                        // A new adapter replaces the old one on each emission. For example, title
                        // null, uuid "u1" and 3 scans format collection_hub_list_item with "u1"
                        // and 3.
                        listView.adapter = ArrayAdapter(
                            requireContext(),
                            R.layout.item_collection_document,
                            // Documents without a title are listed by uuid.
                            state.documents.map { getString(R.string.collection_hub_list_item, it.title ?: it.uuid, it.scansCount) },
                        )
                    }
                }
                // A created document opens at once; consuming it keeps it from opening again.
                viewModel.openDocumentUuid.collect { uuid ->
                    if (uuid != null) {
                        viewModel.consumeOpenDocument()
                        openDocument(uuid)
                    }
                }
            }
        }

        // The back button and both start buttons are made not focusable before the host applies
        // its shared style to the whole view.
        UiStyleHelper.makeNotFocusable(view.findViewById(R.id.collectionBackButton), fabButton, centerButton)
        mainHost.applyGlobalUiStyle(view)
    }

    /**
     * Every return to the screen sends what is still queued and then reloads the list.
     */
    override fun onResume() {
        super.onResume()
        // onResume also follows the first onViewCreated, so the first display of the screen
        // triggers a sync as well.
        viewModel.syncQueue()
    }

    private fun openDocument(uuid: String) {
        // The uuid is written to the session before navigate is called, so it is already stored
        // when the menu screen is requested.
        mainHost.session.currentCollectionDocumentUuid = uuid
        mainHost.navigate(Screen.COLLECTION_MENU)
    }
}
