/*
 * Runs a batch assembly screen that routes scanned codes to the view model and renders its state
 * back into the views. Codes arrive from a hardware scanner through handleBarcode or from an
 * optional camera view. Each code is passed on either as a sticker scan or as a marking scan.
 * onStart starts a view model session with the selected supply and a one-shot preselected order
 * id. The collector started in onViewCreated then redraws text, field frames, buttons and edit
 * fields while the view is STARTED. It also acknowledges error pulses, opens the finish dialog
 * once the batch is empty, and reconfigures the camera scanner whenever it is open.
 */
package com.dorsarix.app.marketplace.ui

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.dorsarix.app.BarcodeHandlerFragment
import com.dorsarix.app.DeviceUtils
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper
import com.dorsarix.app.marketplace.wb.domain.WbStickerMatcher
import com.dorsarix.app.vision.DorsarixVisionMarkingDefaults
import com.dorsarix.vision.api.DorsarixCodeFormat
import com.dorsarix.vision.api.DorsarixScanMode
import com.dorsarix.vision.api.DorsarixVisionConfig
import com.dorsarix.vision.ui.DorsarixVisionScannerView

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

@AndroidEntryPoint
class WbBatchAssemblyFragment : Hilt_WbBatchAssemblyFragment(), BarcodeHandlerFragment {

    /**
     * The view model is scoped to this fragment, so it outlives view recreation but not the
     * fragment itself.
     */
    private val viewModel: WbBatchAssemblyViewModel by viewModels()

    private lateinit var progressText: TextView
    private lateinit var orderInfoText: TextView
    private lateinit var productText: TextView
    private lateinit var markingStatusText: TextView
    private lateinit var validationText: TextView
    private lateinit var stickerWrap: LinearLayout
    private lateinit var markingWrap: LinearLayout
    private lateinit var stickerEdit: EditText
    private lateinit var markingEdit: EditText
    private lateinit var closeOrderButton: Button
    private lateinit var finishButton: Button
    private lateinit var cameraContainer: FrameLayout
    private lateinit var cameraButton: ImageButton
    /**
     * The camera view is kept after closing and only detached from its container, so reopening
     * reuses the same instance and its listeners.
     */
    private var cameraScannerView: DorsarixVisionScannerView? = null
    /**
     * This flag decides the camera button icon and whether each state emission reapplies the
     * scanner config.
     */
    private var isCameraScannerOpen = false
    /**
     * This flag is true only while the fragment itself writes into markingEdit, marking that write
     * as programmatic rather than typed.
     */
    private var suppressMarkingCallback = false
    private var suppressStickerCallback = false
    /**
     * The dialog is kept so showFinishDialog can skip building another one while this one is still
     * showing.
     */
    private var finishDialog: AlertDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.screen_wb_batch_assembly, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressText = view.findViewById(R.id.wbBatchProgressText)
        orderInfoText = view.findViewById(R.id.wbBatchOrderInfoText)
        productText = view.findViewById(R.id.wbBatchProductText)
        markingStatusText = view.findViewById(R.id.wbBatchMarkingStatusText)
        validationText = view.findViewById(R.id.wbBatchValidationText)
        stickerWrap = view.findViewById(R.id.wbBatchStickerFieldWrap)
        markingWrap = view.findViewById(R.id.wbBatchMarkingFieldWrap)
        stickerEdit = view.findViewById(R.id.wbBatchStickerEditText)
        markingEdit = view.findViewById(R.id.wbBatchMarkingEditText)
        closeOrderButton = view.findViewById(R.id.wbBatchCloseOrderButton)
        finishButton = view.findViewById(R.id.wbBatchFinishButton)
        cameraContainer = view.findViewById(R.id.wbBatchCameraContainer)
        cameraButton = view.findViewById(R.id.wbBatchCameraButton)

        view.findViewById<ImageButton>(R.id.wbBatchBackButton).setOnClickListener {
            mainHost.navigate(Screen.MARKETPLACE_HUB)
        }
        // The view model is cleared along with the field; otherwise the next state emission would
        // write the old input back into the field.
        view.findViewById<Button>(R.id.wbBatchClearStickerButton).setOnClickListener {
            stickerEdit.text.clear()
            viewModel.clearSticker()
        }
        view.findViewById<Button>(R.id.wbBatchClearMarkingButton).setOnClickListener {
            markingEdit.text.clear()
            viewModel.clearMarking()
        }
        closeOrderButton.setOnClickListener { viewModel.closeCurrentOrder() }
        finishButton.setOnClickListener { showFinishDialog() }
        cameraButton.setOnClickListener { toggleCameraScanner() }
        // The camera button is hidden on devices where DeviceUtils reports no camera fallback.
        updateCameraButtonVisibility()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, so views
            // are touched only while the fragment is visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    progressText.text = ResStr.s(R.string.wb_batch_progress, state.assembledCount, state.totalCount)
                    orderInfoText.text = state.headerLine
                    productText.text = state.productLine
                    applyFieldState(stickerWrap, state.fieldState)
                    // The marking frame takes one of three states: markingValid gives OK, a status
                    // text starting with ✗ gives ERROR, and anything else gives NEUTRAL. For
                    // example, markingValid false with a status of "✗ …" gives the error frame.
                    applyFieldState(
                        markingWrap,
                        when {
                            state.markingValid -> WbFieldState.OK
                            state.markingStatusText.startsWith("✗") -> WbFieldState.ERROR
                            else -> WbFieldState.NEUTRAL
                        },
                    )
                    validationText.text = state.markingStatusText
                    // The text colour follows the same three-way rule as the marking frame, so the
                    // frame and the message always agree.
                    validationText.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            when {
                                state.markingValid -> R.color.wb_status_assembled
                                state.markingStatusText.startsWith("✗") -> R.color.wb_status_error
                                else -> R.color.wb_status_new
                            },
                        ),
                    )
                    // Closing an order needs both an idle view model and a current order, while
                    // finishing needs only an idle view model.
                    closeOrderButton.isEnabled = !state.isBusy && state.currentOrder != null
                    finishButton.isEnabled = !state.isBusy
                    // The field is written only when its text differs from the state, which avoids
                    // resetting identical text and the cursor. The write is skipped if a
                    // programmatic write is already in progress.
                    if (!suppressStickerCallback && stickerEdit.text.toString() != state.stickerScanInput) {
                        suppressStickerCallback = true
                        stickerEdit.setText(state.stickerScanInput)
                        suppressStickerCallback = false
                    }
                    if (!suppressMarkingCallback && markingEdit.text.toString() != state.markingInput) {
                        suppressMarkingCallback = true
                        markingEdit.setText(state.markingInput)
                        suppressMarkingCallback = false
                    }
                    when {
                        // When both focus flags are set, marking focus wins. The request is posted
                        // so it runs after the current layout pass.
                        state.focusMarking -> markingEdit.post { markingEdit.requestFocus() }
                        state.shouldFocusSticker -> stickerEdit.post { stickerEdit.requestFocus() }
                    }
                    // clearErrorPulse acknowledges the pulse; without it every later emission
                    // would vibrate or toast again. The error-message branch below uses the same
                    // call.
                    if (state.vibrateError) {
                        vibrateError()
                        viewModel.clearErrorPulse()
                    }
                    state.errorMessage?.let {
                        mainHost.showToast(it)
                        viewModel.clearErrorPulse()
                    }
                    // This fires on every emission while the batch is empty. The isShowing check
                    // in showFinishDialog keeps it to one visible dialog.
                    if (state.isBatchEmpty) {
                        showFinishDialog()
                    }
                    if (isCameraScannerOpen) {
                        // The camera config depends on whether an order is current, so it is
                        // reapplied on each state while the camera is open.
                        cameraScannerView?.configure(cameraScannerConfig())
                    }
                }
            }
        }

        // These buttons are made non-focusable so keyboard focus stays on the sticker and marking
        // fields.
        UiStyleHelper.makeNotFocusable(
            view.findViewById(R.id.wbBatchBackButton),
            view.findViewById(R.id.wbBatchClearStickerButton),
            view.findViewById(R.id.wbBatchClearMarkingButton),
            closeOrderButton,
            finishButton,
            cameraButton,
        )
        mainHost.applyGlobalUiStyle(view)
        updateCameraButtonState()
    }

    override fun onPause() {
        // The camera is closed before pausing, so it never keeps running while the fragment is out
        // of the foreground.
        closeCameraScanner()
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // The preselected order id is read and then reset to 0, so it applies to one onStart only;
        // later starts pass 0.
        val preselectOrderId = mainHost.session.wbBatchPreselectOrderId
        mainHost.session.wbBatchPreselectOrderId = 0L
        viewModel.startSession(
            mainHost.session.wbSelectedSupplyId,
            preselectOrderId,
        )
        // With no preselected order (0 or negative), the sticker field is focused after a 200 ms
        // delay so the first scan lands there.
        if (preselectOrderId <= 0L) {
            stickerEdit.postDelayed({ stickerEdit.requestFocus() }, 200L)
        }
    }

    override fun handleBarcode(barcode: String, format: DorsarixCodeFormat?): Boolean {
        // Marking codes go to the marking field only while an order is open. Without an order, the
        // code goes to onStickerScanned with a hint toast. Every other code is treated as a
        // sticker. Every branch returns true, reporting the code as handled.
        val isMarking = WbStickerMatcher.isMarkingCode(barcode)
        return when {
            isMarking -> {
                val state = viewModel.state.value
                if (state.currentOrder == null) {
                    mainHost.showToast(ResStr.s(R.string.wb_scan_sticker_barcode_first))
                    viewModel.onStickerScanned(barcode)
                    true
                } else {
                    // The suppress flag is raised around setText so this write counts as
                    // programmatic; the view model then receives the code directly.
                    suppressMarkingCallback = true
                    markingEdit.setText(barcode)
                    suppressMarkingCallback = false
                    viewModel.onMarkingScanned(barcode)
                    true
                }
            }
            else -> {
                suppressStickerCallback = true
                stickerEdit.setText(barcode)
                suppressStickerCallback = false
                viewModel.onStickerScanned(barcode)
                true
            }
        }
    }

    /**
     * The Enter key closes the current order and the Escape key opens the finish dialog. Both
     * return true to report the key as consumed.
     */
    fun onEnterKey(): Boolean {
        viewModel.closeCurrentOrder()
        return true
    }

    fun onEscapeKey(): Boolean {
        showFinishDialog()
        return true
    }

    private fun vibrateError() {
        // On API 31 and later the default vibrator comes from VibratorManager; older versions use
        // VIBRATOR_SERVICE.
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (requireContext().getSystemService(android.content.Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            requireContext().getSystemService(android.content.Context.VIBRATOR_SERVICE) as Vibrator
        }
        // The vibration is a 120 ms one-shot at default amplitude. Before API 26 the legacy
        // vibrate(long) gives the same duration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(120, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(120)
        }
    }

    private fun updateCameraButtonVisibility() {
        val visible = DeviceUtils.shouldShowCameraFallback(requireContext())
        cameraButton.visibility = if (visible) View.VISIBLE else View.GONE
        // If the fallback becomes unavailable while the camera is open, the camera is torn down
        // rather than left running behind a hidden button.
        if (!visible) closeCameraScanner()
    }

    /**
     * There are three cases: an open scanner closes, a closed scanner with permission granted
     * opens, and otherwise permission is requested and the callback opens the scanner when
     * granted.
     */
    private fun toggleCameraScanner() {
        if (isCameraScannerOpen) {
            closeCameraScanner()
        } else if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            openCameraScanner()
        } else {
            cameraPermissionLauncher.launch(android.Manifest.permission.CAMERA)
        }
    }

    /**
     * The launcher is registered as a property initializer, so registration happens before the
     * fragment reaches STARTED, as the Activity Result API requires.
     */
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted ->
        if (granted) openCameraScanner() else mainHost.showToast(ResStr.s(R.string.scan_no_camera))
    }

    private fun openCameraScanner() {
        // The device check is repeated here because the permission callback also reaches this
        // method.
        if (!DeviceUtils.shouldShowCameraFallback(requireContext())) return
        // An existing view is reused; otherwise one is created and wired up. Camera results flow
        // through handleBarcode exactly like hardware scans.
        val scannerView = cameraScannerView ?: DorsarixVisionScannerView(requireContext()).also { scanner ->
            scanner.setOnScanListener { result -> handleBarcode(result.rawValue, result.format) }
            scanner.setOnErrorListener { error ->
                mainHost.showToast(error.message ?: ResStr.s(R.string.scan_camera_error))
            }
            cameraScannerView = scanner
        }
        scannerView.configure(cameraScannerConfig())
        // The view is added only when detached, since closeCameraScanner removes all children and
        // a later reopen must re-add it.
        if (scannerView.parent == null) {
            cameraContainer.addView(
                scannerView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                ),
            )
        }
        cameraContainer.visibility = View.VISIBLE
        isCameraScannerOpen = true
        updateCameraButtonState()
        // The scanner is started last, tied to the view lifecycle, after its config and layout are
        // in place.
        scannerView.start(viewLifecycleOwner)
    }

    /**
     * With an order open, the marking defaults for phones are used. Otherwise a DOCUMENTS-mode
     * config is built from fixed positional arguments.
     */
    private fun cameraScannerConfig(): DorsarixVisionConfig =
        if (viewModel.state.value.currentOrder != null) {
            DorsarixVisionMarkingDefaults.phoneConfig()
        } else {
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
        }

    private fun closeCameraScanner() {
        // cameraScannerView may still be null here, in which case only the container is cleared
        // and hidden.
        cameraScannerView?.stop()
        cameraContainer.removeAllViews()
        cameraContainer.visibility = View.GONE
        isCameraScannerOpen = false
        updateCameraButtonState()
    }

    private fun updateCameraButtonState() {
        // Nothing is styled when the fallback is off, since the button is gone anyway.
        if (!DeviceUtils.shouldShowCameraFallback(requireContext())) return
        cameraButton.setBackgroundResource(R.drawable.bg_camera_fab)
        // The button shows a chevron at full opacity while the camera is open, and a camera icon
        // at 0.92 alpha while it is closed. bringToFront keeps the button drawn above its sibling
        // views.
        cameraButton.setImageResource(if (isCameraScannerOpen) R.drawable.ic_chevron_down else R.drawable.ic_camera)
        cameraButton.alpha = if (isCameraScannerOpen) 1f else 0.92f
        cameraButton.bringToFront()
    }

    private fun showFinishDialog() {
        if (finishDialog?.isShowing == true) return
        // The message repeats the progress line with the current counts. "Continue" has a null
        // listener, so it only dismisses the dialog; "confirm" navigates to the marketplace hub.
        finishDialog = AlertDialog.Builder(requireContext())
            .setTitle(ResStr.s(R.string.wb_finish_assembly_title))
            .setMessage(ResStr.s(R.string.wb_batch_progress, viewModel.state.value.assembledCount, viewModel.state.value.totalCount))
            .setPositiveButton(ResStr.s(R.string.wb_finish_continue), null)
            .setNegativeButton(ResStr.s(R.string.wb_finish_confirm)) { _, _ ->
                mainHost.navigate(Screen.MARKETPLACE_HUB)
            }
            .show()
    }
}

/** The field's frame for its state; the Ozon FBS batch screen uses it too. */
internal fun applyFieldState(wrap: LinearLayout, state: WbFieldState) {
    // Each of the three field states maps to its own background drawable. The when is exhaustive
    // over the enum, so a new state must be added here.
    wrap.setBackgroundResource(
        when (state) {
            WbFieldState.OK -> R.drawable.bg_wb_field_ok
            WbFieldState.ERROR -> R.drawable.bg_wb_field_error
            WbFieldState.NEUTRAL -> R.drawable.bg_wb_field_neutral
        },
    )
}
