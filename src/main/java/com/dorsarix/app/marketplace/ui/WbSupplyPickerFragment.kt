/*
 * Shows the marketplace supply list and opens a chosen supply on the marketplace hub screen,
 * whether it was tapped, found by a phone-camera QR scan or picked by the view model. The shared
 * session carries the selection: the supply id and flags are written there before navigating.
 * Views and listeners are wired in onViewCreated. A coroutine then renders each view-model state
 * while the view is at least STARTED. onStart asks for a sync every time, but only the first sync
 * after the session flag is cleared may auto-open a single supply.
 */
package com.dorsarix.app.marketplace.ui

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorsarix.app.BarcodeHandlerFragment
import com.dorsarix.app.PhoneCameraScanHelper
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper
import com.dorsarix.vision.api.DorsarixCodeFormat
import com.dorsarix.vision.api.DorsarixScanMode
import com.dorsarix.vision.api.DorsarixVisionConfig
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class WbSupplyPickerFragment : Hilt_WbSupplyPickerFragment(), BarcodeHandlerFragment {

    private val viewModel: WbSupplyPickerViewModel by viewModels()
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var recycler: RecyclerView
    private lateinit var statusText: TextView
    private lateinit var settingsButton: ImageButton
    private lateinit var updateSuppliesButton: ImageButton
    private lateinit var cameraHelper: PhoneCameraScanHelper

    /**
     * The adapter is created once with the fragment, not per view. A tap reads
     * multipleOpenSupplies from the state current at click time, not from when the row was bound.
     */
    private val adapter = WbSuppliesAdapter { item ->
        openSupply(item.id, viewModel.state.value.multipleOpenSupplies)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.screen_wb_supplies, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefresh = view.findViewById(R.id.wbSuppliesSwipeRefresh)
        recycler = view.findViewById(R.id.wbSuppliesRecycler)
        statusText = view.findViewById(R.id.wbSuppliesStatusText)
        settingsButton = view.findViewById(R.id.wbSuppliesSettingsButton)
        updateSuppliesButton = view.findViewById(R.id.wbSuppliesUpdateButton)
        // The refresh icon is tinted white once here, unlike the settings icon, whose tint follows
        // the connection state.
        ImageViewCompat.setImageTintList(
            updateSuppliesButton,
            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), android.R.color.white))
        )
        val cameraButton = view.findViewById<ImageButton>(R.id.wbSuppliesCameraButton)
        val cameraContainer = view.findViewById<FrameLayout>(R.id.wbSuppliesCameraContainer)
        // The helper gets the fragment, the camera button and container, a factory for the scan
        // config, a callback that routes each decoded code into handleBarcode, and a callback for
        // showing its messages as toasts.
        cameraHelper = PhoneCameraScanHelper(
            this,
            cameraButton,
            cameraContainer,
            {
                // Document scanning with the remaining options left at their defaults
                DorsarixVisionConfig(
                    DorsarixScanMode.DOCUMENTS,
                    900L,
                    true,
                    true,
                    false,
                    true,
                    true,
                    true,
                )
            },
            { barcode, format ->
                handleBarcode(barcode, format)
            },
            { message -> mainHost.showToast(message) },
        )
        cameraHelper.bind()

        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = adapter
        view.findViewById<ImageButton>(R.id.wbSuppliesBackButton).setOnClickListener {
            mainHost.navigate(Screen.HOME, false)
        }
        settingsButton.setOnClickListener { mainHost.navigate(Screen.WB_SETTINGS) }
        // Marking the initial sync as done means later starts of this screen never auto-open a
        // lone supply once the user has refreshed by hand.
        updateSuppliesButton.setOnClickListener {
            mainHost.session.wbMarketplaceInitialSyncDone = true
            viewModel.updateSuppliesListByUser()
        }
        swipeRefresh.setOnRefreshListener {
            mainHost.session.wbMarketplaceInitialSyncDone = true
            viewModel.updateSuppliesListByUser()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { s ->
                    swipeRefresh.isRefreshing = s.isLoading
                    swipeRefresh.isEnabled = !s.isLoading
                    recycler.isEnabled = !s.isLoading
                    statusText.text = s.message
                    adapter.submitList(s.supplies)
                    applyWbSettingsIconTint(s.wbConnected)
                    // Pending navigation request from the view model is consumed once and opened
                    val navId = s.selectedSupplyId
                    // A null or blank id means there is no pending request. The request is
                    // consumed before openSupply so that it is cleared before navigation leaves
                    // this screen.
                    if (!navId.isNullOrBlank() && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        viewModel.consumeNavigation()
                        openSupply(navId, s.multipleOpenSupplies)
                    }
                }
            }
        }
        // The tint is applied from the current state right away, so the settings icon is correct
        // before the collector's first emission arrives.
        viewModel.refreshWbConnection()
        applyWbSettingsIconTint(viewModel.state.value.wbConnected)
        UiStyleHelper.makeNotFocusable(
            view.findViewById<View>(R.id.wbSuppliesBackButton),
            settingsButton,
            updateSuppliesButton,
        )
        mainHost.applyGlobalUiStyle(view)
        // This runs after bind, so the camera button reflects the helper's state once the view is
        // fully set up.
        cameraHelper.updateButtonState()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including each return to this screen from another one. Only the
        // first sync since the flag was cleared may open a lone supply by itself, so a return from
        // its hub stays on this list.
        viewModel.syncOnEnter(autoPickSingle = !mainHost.session.wbMarketplaceInitialSyncDone)
        // The flag is set after the sync call, so this start still sees the old value. For
        // example, the first start passes autoPickSingle = true and every later start passes
        // false.
        mainHost.session.wbMarketplaceInitialSyncDone = true
    }

    override fun onPause() {
        cameraHelper.onPause()
        super.onPause()
    }

    /**
     * The scan is always reported as handled, even when the code is not a supply. That case is
     * signalled only through the toast callback.
     */
    override fun handleBarcode(barcode: String, format: DorsarixCodeFormat?): Boolean {
        viewModel.onSupplyQrScanned(barcode) {
            mainHost.showToast(ResStr.s(R.string.wb_qr_not_supply))
        }
        return true
    }

    /**
     * All three session fields are written before navigate, so the hub screen can read the
     * selected id, whether several supplies are open, and that it was reached from this list.
     */
    private fun openSupply(supplyId: String, multipleOpen: Boolean) {
        val session = mainHost.session
        session.wbSelectedSupplyId = supplyId
        session.wbMultipleOpenSupplies = multipleOpen
        session.wbCameFromSuppliesList = true
        mainHost.navigate(Screen.MARKETPLACE_HUB)
    }

    private fun applyWbSettingsIconTint(connected: Boolean) {
        // A connected state tints the settings icon with wb_status_assembled. A disconnected one
        // tints it white, matching the refresh button.
        val colorRes = if (connected) R.color.wb_status_assembled else android.R.color.white
        ImageViewCompat.setImageTintList(
            settingsButton,
            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), colorRes))
        )
    }
}
