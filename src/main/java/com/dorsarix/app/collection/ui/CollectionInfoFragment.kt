/*
 * Displays the details of the collection whose document uuid is stored in the host session.
 * onViewCreated first looks up the text views and sets the back button, then leaves for the
 * collection home screen if no uuid is set. Otherwise it asks the view model to load that uuid and
 * collects its state, copying each field into a formatted label. Collection runs only while the
 * view is at least STARTED and ends with the view's lifecycle.
 */
package com.dorsarix.app.collection.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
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
class CollectionInfoFragment : Hilt_CollectionInfoFragment() {
    private val viewModel: CollectionInfoViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.screen_collection_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = view.findViewById<TextView>(R.id.collectionInfoTitle)
        val mode = view.findViewById<TextView>(R.id.collectionInfoMode)
        val count = view.findViewById<TextView>(R.id.collectionInfoCount)
        val sync = view.findViewById<TextView>(R.id.collectionInfoSync)
        val formats = view.findViewById<TextView>(R.id.collectionInfoFormats)

        // Set before the uuid check, so the listener exists even on the early-exit path.
        view.findViewById<ImageButton>(R.id.collectionInfoBackButton).setOnClickListener {
            mainHost.navigate(Screen.COLLECTION_MENU)
        }

        val uuid = mainHost.session.currentCollectionDocumentUuid
        // A blank uuid returns here, so load, state collection and the styling calls below are all
        // skipped.
        if (uuid.isBlank()) {
            mainHost.navigate(Screen.COLLECTION_HOME)
            return
        }
        viewModel.load(uuid)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarts when it
            // returns, so views are never updated while stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect {
                    title.text = it.title
                    // Each label fills its string resource's placeholder with the state value.
                    mode.text = getString(R.string.common_mode_label, it.scanModeLabel)
                    count.text = getString(R.string.collection_scans_total, it.scansCount)
                    sync.text = getString(R.string.common_sync_label, it.syncStatus)
                    formats.text = getString(R.string.collection_formats_label, it.formatsLabel)
                }
            }
        }

        // launch does not block, so this styling runs immediately after collection is started.
        UiStyleHelper.makeNotFocusable(view.findViewById(R.id.collectionInfoBackButton))
        mainHost.applyGlobalUiStyle(view)
    }
}
