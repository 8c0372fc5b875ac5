/*
 * Shows the marketplace order list for the selected supply and lets the user sync, refresh, open
 * an order, start batch assembly or scan a supply QR code with the phone camera. Two session
 * fields are shared across the screen: wbSelectedSupplyId sets the title and which supply the view
 * model is bound to, and wbMultipleOpenSupplies gates camera use, QR handling and where Back goes.
 * The view model's state flow is collected only while the view is STARTED, and each emission
 * re-renders the whole screen. onViewCreated wires the views and camera helper, onStart and
 * onResume re-read the session and connection, onPause stops the camera, and onDestroyView
 * releases view references.
 */
package com.dorsarix.app.marketplace.ui

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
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
class MarketplaceHubFragment : Hilt_MarketplaceHubFragment(), BarcodeHandlerFragment {

    private val viewModel: MarketplaceHubViewModel by viewModels()

    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var recycler: RecyclerView
    private lateinit var statusText: TextView
    private lateinit var titleText: TextView
    private lateinit var assembleButton: Button
    private lateinit var refreshButton: View
    private lateinit var refreshIcon: ImageView
    private lateinit var settingsButton: ImageButton
    private lateinit var cameraHelper: PhoneCameraScanHelper

    /**
     * The tapped order's id reaches the detail screen only through the session field, which is
     * written before navigate is called.
     */
    private val adapter = WbOrdersAdapter { order ->
        mainHost.session.wbDetailOrderId = order.id
        mainHost.navigate(Screen.WB_ORDER_DETAIL)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.screen_marketplace_hub, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefresh = view.findViewById(R.id.marketplaceSwipeRefresh)
        recycler = view.findViewById(R.id.marketplaceOrdersRecycler)
        statusText = view.findViewById(R.id.marketplaceStatusText)
        titleText = view.findViewById(R.id.marketplaceTitleText)
        assembleButton = view.findViewById(R.id.marketplaceAssembleButton)
        refreshButton = view.findViewById(R.id.marketplaceRefreshButton)
        refreshIcon = view.findViewById(R.id.marketplaceRefreshIcon)
        settingsButton = view.findViewById(R.id.marketplaceSettingsButton)
        val cameraButton = view.findViewById<ImageButton>(R.id.marketplaceCameraButton)
        val scannerContainer = view.findViewById<FrameLayout>(R.id.marketplaceCameraContainer)
        // A new config is built each time the helper asks for one. canOpen reads the session live,
        // so opening the camera follows the current multiple-supplies flag.
        cameraHelper = PhoneCameraScanHelper(
            fragment = this,
            button = cameraButton,
            container = scannerContainer,
            configProvider = {
                DorsarixVisionConfig(
                    DorsarixScanMode.DOCUMENTS,
                    900L,
                    true,
                    true,
                    false,
                    true,
                    true,
                    true
                )
            },
            onScanned = { raw, format -> handleBarcode(raw, format) },
            showToast = { msg -> mainHost.showToast(msg) },
            canOpen = { mainHost.session.wbMultipleOpenSupplies }
        )
        // The helper is bound here so that the visibility and button-state updates at the end of
        // this method act on a bound helper.
        cameraHelper.bind()
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = adapter
        recycler.setHasFixedSize(true)

        view.findViewById<ImageButton>(R.id.marketplaceBackButton).setOnClickListener {
            // With several open supplies, Back returns to the supply list. Otherwise it goes home.
            if (mainHost.session.wbMultipleOpenSupplies) {
                mainHost.navigate(Screen.WB_SUPPLIES)
            } else {
                mainHost.navigate(Screen.HOME, false)
            }
        }
        settingsButton.setOnClickListener {
            mainHost.navigate(Screen.WB_SETTINGS)
        }
        assembleButton.setOnClickListener {
            // This guard reads the current state value directly, so a tap arriving just before the
            // button is disabled still cannot start assembly mid-sync.
            if (viewModel.state.value.isSyncing) return@setOnClickListener
            mainHost.navigate(Screen.WB_BATCH_ASSEMBLY)
        }
        refreshButton.setOnClickListener {
            if (viewModel.state.value.isSyncing) return@setOnClickListener
            viewModel.syncOrders()
        }
        // There is no isSyncing check here because the collector disables swipeRefresh while a
        // sync runs.
        swipeRefresh.setOnRefreshListener { viewModel.syncOrders() }

        // Collection stops when the view drops below STARTED and restarts on return, replaying the
        // latest state so the whole UI is rewritten from one snapshot.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    swipeRefresh.isRefreshing = state.isSyncing
                    swipeRefresh.isEnabled = !state.isSyncing
                    recycler.isEnabled = !state.isSyncing
                    applySyncingUi(state.isSyncing, state.pickableCount)
                    statusText.text = state.statusText
                    adapter.submitList(state.orders)
                    applyWbSettingsIconTint(state.wbConnected)
                }
            }
        }
        // The view model is bound only when a non-blank supply id is stored. Otherwise the list
        // relies on the local refreshes in onStart and onResume.
        val session = mainHost.session
        val supplyId = session.wbSelectedSupplyId
        applyTitleForSupply(supplyId)

        if (supplyId.isNotBlank()) {
            viewModel.bindSupply(supplyId)
        }
        viewModel.refreshWbConnection()
        // The tint is applied at once from the current value because the collector only starts
        // delivering once the view reaches STARTED.
        applyWbSettingsIconTint(viewModel.state.value.wbConnected)
        UiStyleHelper.makeNotFocusable(
            view.findViewById(R.id.marketplaceBackButton),
            settingsButton,
            assembleButton,
            refreshButton
        )
        mainHost.applyGlobalUiStyle(view)
        updateMarketplaceCameraVisibility()
        cameraHelper.updateButtonState()
    }

    override fun onPause() {
        cameraHelper.onPause()
        super.onPause()
    }

    /**
     * The session may change while the fragment is stopped, so camera visibility, title and data
     * source are re-derived here. A blank supply id falls back to a local database refresh.
     */
    override fun onStart() {
        super.onStart()
        val session = mainHost.session
        updateMarketplaceCameraVisibility()
        applyTitleForSupply(session.wbSelectedSupplyId)
        if (session.wbSelectedSupplyId.isNotBlank()) {
            viewModel.onSupplyScreenVisible(session.wbSelectedSupplyId)
        } else {
            viewModel.refreshLocalFromDb()
        }
    }

    // Scanned codes are only treated as supply QR codes when several supplies are open
    override fun handleBarcode(barcode: String, format: DorsarixCodeFormat?): Boolean {
        // Returning false leaves the code unhandled when only one supply is open. Otherwise true
        // is returned right away, even if the scan later turns out to be unknown, because the
        // outcome arrives through the callbacks.
        if (!mainHost.session.wbMultipleOpenSupplies) return false
        viewModel.onSupplyQrScanned(
            scan = barcode,
            onUnknown = { mainHost.showToast(ResStr.s(R.string.wb_qr_not_supply)) },
            onFound = { supplyId ->
                mainHost.session.wbSelectedSupplyId = supplyId
                applyTitleForSupply(supplyId)
                viewModel.bindSupply(supplyId)
            }
        )
        return true
    }

    private fun applyTitleForSupply(supplyId: String) {
        val trimmed = supplyId.trim()
        // Blank ids fall back to the default title: "  " trims to "" and shows marketplace_title,
        // while " A1 " shows "A1".
        titleText.text = trimmed.ifEmpty { ResStr.s(R.string.marketplace_title) }
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshWbConnection()
        applyWbSettingsIconTint(viewModel.state.value.wbConnected)
        // The local reload is skipped while syncing and when a supply is bound, because in those
        // cases onStart or the sync itself supplies the data.
        if (!viewModel.state.value.isSyncing && mainHost.session.wbSelectedSupplyId.isBlank()) {
            viewModel.refreshLocalFromDb()
        }
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view, so it is detached here to stop
        // it holding the old RecyclerView. The animation is cleared so the icon does not keep
        // spinning.
        refreshIcon.clearAnimation()
        recycler.adapter = null
        super.onDestroyView()
    }

    private fun applySyncingUi(isSyncing: Boolean, pickableCount: Int) {
        assembleButton.text = ResStr.s(R.string.wb_assemble_orders)
        // Assembly needs both an idle state and at least one pickable order, so pickableCount 0
        // keeps the button disabled even when not syncing.
        val canAssemble = !isSyncing && pickableCount > 0
        assembleButton.isEnabled = canAssemble
        assembleButton.isClickable = canAssemble
        refreshButton.isEnabled = !isSyncing
        refreshButton.isClickable = !isSyncing
        if (isSyncing) {
            // While syncing, the animation is reloaded and restarted on every state emission.
            val anim = AnimationUtils.loadAnimation(requireContext(), R.anim.rotate_refresh)
            refreshIcon.startAnimation(anim)
        } else {
            refreshIcon.clearAnimation()
        }
    }

    private fun updateMarketplaceCameraVisibility() {
        cameraHelper.updateVisibility(mainHost.session.wbMultipleOpenSupplies)
    }

    private fun applyWbSettingsIconTint(connected: Boolean) {
        // Connected shows the wb_status_assembled color; otherwise the icon is tinted white.
        val color = ContextCompat.getColor(
            requireContext(),
            if (connected) R.color.wb_status_assembled else android.R.color.white
        )
        ImageViewCompat.setImageTintList(settingsButton, ColorStateList.valueOf(color))
    }
}
