/*
 * Shows the OZON FBS posting list and sends the user into assembly or shipment confirmation. The
 * screen renders the state of OzonFbsHubViewModel, collected while the view is STARTED, and turns
 * taps, the assemble button and barcode scans into navigation. Before it opens
 * OZON_FBS_BATCH_ASSEMBLY, it writes ozonFbsBatchPreselectPostingNumber and
 * ozonFbsSingleAssemblyMode into the shared session for the assembly screen. Postings re-sync on
 * every onStart, on swipe and from the refresh button.
 */
package com.dorsarix.app.marketplace.ozon.fbs.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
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
import com.dorsarix.app.marketplace.MarketplaceNavigator
import com.dorsarix.app.marketplace.ozon.fbs.data.OzonFbsResult
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import com.dorsarix.vision.api.DorsarixCodeFormat
import com.dorsarix.vision.api.DorsarixScanMode
import com.dorsarix.vision.api.DorsarixVisionConfig
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * OZON FBS: список отправлений с переходом к сборке и подтверждением отгрузки.
 *
 * Данные и поиск отправления по штрихкоду — в [OzonFbsHubViewModel].
 */
@AndroidEntryPoint
class OzonFbsHubFragment : Hilt_OzonFbsHubFragment(), BarcodeHandlerFragment {

    private val viewModel: OzonFbsHubViewModel by viewModels()

    /**
     * Tapping a posting opens assembly for that one posting. It sets its number as the
     * preselection and turns single mode on, so the session is ready before navigation. mainHost
     * is read only when the lambda runs on a click, not when the adapter is built.
     */
    private val adapter = OzonFbsPostingsAdapter { posting ->
        val session = mainHost.session
        session.ozonFbsBatchPreselectPostingNumber = posting.postingNumber
        session.ozonFbsSingleAssemblyMode = true
        mainHost.navigate(Screen.OZON_FBS_BATCH_ASSEMBLY)
    }

    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var recycler: RecyclerView
    private lateinit var statusText: TextView
    private lateinit var assembleButton: Button
    private lateinit var refreshButton: View
    private lateinit var refreshIcon: ImageView

    @Inject lateinit var dorsarixSession: DorsarixSessionRepository

    private lateinit var cameraHelper: PhoneCameraScanHelper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.screen_ozon_fbs_hub, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefresh = view.findViewById(R.id.ozonFbsHubSwipeRefresh)
        recycler = view.findViewById(R.id.ozonFbsHubPostingsRecycler)
        statusText = view.findViewById(R.id.ozonFbsHubStatusText)
        assembleButton = view.findViewById(R.id.ozonFbsHubAssembleButton)
        refreshButton = view.findViewById(R.id.ozonFbsHubRefreshButton)
        refreshIcon = view.findViewById(R.id.ozonFbsHubRefreshIcon)

        // Camera scans go through handleBarcode, the same path as any other caller of
        // BarcodeHandlerFragment. The config lambda builds a fresh config in DOCUMENTS mode with
        // 900 ms as duplicateDelayMs, and canOpen never blocks the camera.
        cameraHelper = PhoneCameraScanHelper(
            fragment = this,
            button = view.findViewById(R.id.ozonFbsHubCameraButton),
            container = view.findViewById(R.id.ozonFbsHubCameraContainer),
            configProvider = {
                DorsarixVisionConfig(
                    mode = DorsarixScanMode.DOCUMENTS,
                    duplicateDelayMs = 900L,
                    enableSound = true,
                    enableVibration = true,
                    enableTorch = false,
                    enableAutoFocus = true,
                    enableRoi = true,
                    enableCenterFocusOnStart = true,
                )
            },
            onScanned = { value, format -> handleBarcode(value, format) },
            showToast = { msg -> mainHost.showToast(msg) },
            canOpen = { true },
        )
        cameraHelper.bind()

        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = adapter
        recycler.setHasFixedSize(true)

        // ozonChooseShowMenu decides the target: OZON_CHOOSE when set, otherwise the screen
        // computed by MarketplaceNavigator from the context and the session repository.
        view.findViewById<ImageButton>(R.id.ozonFbsHubBackButton).setOnClickListener {
            val session = mainHost.session
            if (session.ozonChooseShowMenu) {
                mainHost.navigate(Screen.OZON_CHOOSE)
            } else {
                mainHost.navigate(MarketplaceNavigator.marketplaceBackScreen(requireContext(), dorsarixSession))
            }
        }
        // The button has two roles, picked from the state value at click time rather than from its
        // label: confirming shipment, or opening batch assembly.
        assembleButton.setOnClickListener {
            val state = viewModel.state.value
            // The live state value is checked because a click can arrive before the collector has
            // disabled the button.
            if (state.isSyncing) return@setOnClickListener
            if (state.showConfirmShipment) {
                viewModel.confirmShipment { result ->
                    when (result) {
                        is OzonFbsResult.Success -> mainHost.showToast(getString(R.string.ozon_fbs_shipment_confirmed))
                        is OzonFbsResult.Error -> mainHost.showToast(result.message)
                    }
                }
                return@setOnClickListener
            }
            // Resets the preselection and turns single mode off, so assembly opens for the whole
            // batch and not for a posting chosen earlier.
            mainHost.session.ozonFbsBatchPreselectPostingNumber = ""
            mainHost.session.ozonFbsSingleAssemblyMode = false
            mainHost.navigate(Screen.OZON_FBS_BATCH_ASSEMBLY)
        }
        // The swipe listener below has no isSyncing check; instead, the collector disables swipe
        // while a sync runs.
        refreshButton.setOnClickListener {
            if (!viewModel.state.value.isSyncing) viewModel.syncPostings()
        }
        swipeRefresh.setOnRefreshListener { viewModel.syncPostings() }

        // Collection stops below STARTED and restarts when the view returns. Each emission
        // rewrites every bound view, so nothing depends on which values changed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    swipeRefresh.isRefreshing = state.isSyncing
                    swipeRefresh.isEnabled = !state.isSyncing
                    recycler.isEnabled = !state.isSyncing
                    if (state.showConfirmShipment) {
                        assembleButton.text = getString(R.string.ozon_fbs_confirm_shipment)
                        assembleButton.isEnabled = !state.isSyncing
                    } else {
                        assembleButton.text = getString(R.string.ozon_fbs_assemble_postings)
                        // Starting assembly also requires canStartAssembly, while confirming
                        // shipment only waits for the sync to finish.
                        assembleButton.isEnabled = !state.isSyncing && state.canStartAssembly
                    }
                    statusText.text = state.statusMessage
                    adapter.submitList(state.postings)
                    refreshButton.isEnabled = !state.isSyncing
                    // Every emission with isSyncing true loads a new rotation and starts it again
                    // on the icon.
                    if (state.isSyncing) {
                        refreshIcon.startAnimation(
                            AnimationUtils.loadAnimation(requireContext(), R.anim.rotate_refresh)
                        )
                    } else {
                        refreshIcon.clearAnimation()
                    }
                }
            }
        }

        UiStyleHelper.makeNotFocusable(
            view.findViewById(R.id.ozonFbsHubBackButton),
            assembleButton,
            refreshButton,
        )
        mainHost.applyGlobalUiStyle(view)
        // Shows the camera and refreshes its button only after bind() has attached the helper to
        // its views.
        cameraHelper.updateVisibility(true)
        cameraHelper.updateButtonState()
    }

    /**
     * Pauses the camera before the fragment itself pauses.
     */
    override fun onPause() {
        cameraHelper.onPause()
        super.onPause()
    }

    /**
     * Because of this, returning to the screen always reloads the postings. The collector restarts
     * at the same STARTED point and shows the sync progress.
     */
    override fun onStart() {
        super.onStart()
        viewModel.syncPostings()
    }

    /**
     * An unknown code shows a toast, and a found posting is handled like a tap in the list. The
     * method returns true in both cases, so every scan counts as consumed.
     */
    override fun handleBarcode(barcode: String, format: DorsarixCodeFormat?): Boolean {
        viewModel.onBarcodeScanned(
            scan = barcode,
            onUnknown = {
                mainHost.showToast(ResStr.s(R.string.ozon_fbs_posting_not_found))
            },
            onFound = { posting ->
                mainHost.session.ozonFbsBatchPreselectPostingNumber = posting.postingNumber
                mainHost.session.ozonFbsSingleAssemblyMode = true
                mainHost.navigate(Screen.OZON_FBS_BATCH_ASSEMBLY)
            },
        )
        return true
    }

    override fun onDestroyView() {
        // Stops any running rotation before the view hierarchy is torn down.
        refreshIcon.clearAnimation()
        super.onDestroyView()
    }
}
