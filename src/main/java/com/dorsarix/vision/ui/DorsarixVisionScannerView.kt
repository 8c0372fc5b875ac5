/*
 * Shows a back-camera preview under a dimmed overlay with a centred scan frame, a torch button, a
 * hint, an engine label and a strip for the last result. configure() stores the settings, passes
 * them to any live analyzer, and updates the overlay, hint, torch and zoom. start() checks the
 * camera permission, then on the main thread binds a Preview and an ImageAnalysis use case whose
 * frames go to a DorsarixFrameAnalyzer on one background thread. The analyzer reports through this
 * view's onScan and onError, which forward to the callbacks on the UI thread. Torch, zoom and
 * focus calls do nothing until start() has bound a camera; stop() or detaching undoes the binding.
 */
package com.dorsarix.vision.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.AttributeSet
import android.util.Size
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.dorsarix.vision.api.DorsarixScanMode
import com.dorsarix.vision.api.DorsarixScanResult
import com.dorsarix.vision.api.DorsarixVisionConfig
import com.dorsarix.vision.api.DorsarixVisionListener
import com.dorsarix.vision.camera.DorsarixFrameAnalyzer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Carries CameraX's ExperimentalGetImage opt-in marker, so code that uses this class must opt in
 * as well.
 */
@androidx.camera.core.ExperimentalGetImage
class DorsarixVisionScannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), DorsarixVisionListener {

    /**
     * COMPATIBLE renders the preview through a TextureView. FILL_CENTER fills the view and crops
     * the overflow, so some of the camera image may lie outside what the user sees.
     */
    private val previewView = PreviewView(context).apply {
        implementationMode = PreviewView.ImplementationMode.COMPATIBLE
        scaleType = PreviewView.ScaleType.FILL_CENTER
    }

    /**
     * Draws the dimmed surround and the scan frame; it is added after the preview, so it paints on
     * top of it.
     */
    private val overlayView = DorsarixOverlayView(context)
    private val hintText = TextView(context)
    private val lastResultText = TextView(context)
    private val engineLabel = TextView(context)
    private val torchButton = TextView(context)
    /**
     * One thread, so frames are analysed one at a time and in order. It survives stop() so the
     * view can be started again, and is shut down only on detach; a later start() makes a new one.
     */
    private var cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Defaults apply until configure() is called; start() reads whatever is stored when it builds
     * the analyzer.
     */
    private var config: DorsarixVisionConfig = DorsarixVisionConfig()
    /**
     * Rebuilt on every start(); closed and set to null in stop().
     */
    private var analyzer: DorsarixFrameAnalyzer? = null
    private var onScanCallback: ((DorsarixScanResult) -> Unit)? = null
    private var onErrorCallback: ((Throwable) -> Unit)? = null
    /**
     * Kept so that stop() can unbind the use cases this view bound.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Null before binding and after stop(); updateTorchState, applyInitialZoom and focusAt use it
     * as their guard.
     */
    private var camera: Camera? = null
    /**
     * Wanted torch state. configure() and start() reset it from the config, so a toggle from the
     * button lasts only until the next of those calls.
     */
    private var torchEnabled: Boolean = false

    init {
        setupView()
    }

    private fun setupView() {
        setBackgroundColor(Color.BLACK)

        // Children draw in the order they are added: preview, overlay, then the labels and button
        // on top.
        addView(
            previewView,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )

        addView(
            overlayView,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )

        engineLabel.apply {
            text = "Сканта Vision"
            textSize = 14f
            setTextColor(Color.WHITE)
            setTypeface(typeface, Typeface.NORMAL)
            setShadowLayer(4f, 0f, 1f, Color.BLACK)
            gravity = Gravity.CENTER
        }

        addView(
            engineLabel,
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                dp(36)
            ).apply {
                gravity = Gravity.TOP or Gravity.END
                topMargin = dp(10)
                rightMargin = dp(12)
            }
        )

        torchButton.apply {
            text = "Фонарь"
            textSize = 14f
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            // 0x66000000 fits in an Int, so no conversion is needed, unlike the value used for the
            // result strip below.
            setBackgroundColor(0x66000000)
            setPadding(dp(10), 0, dp(10), 0)
            setOnClickListener { toggleTorch() }
        }

        addView(
            torchButton,
            LayoutParams(
                dp(88),
                dp(44)
            ).apply {
                gravity = Gravity.TOP or Gravity.START
                topMargin = dp(8)
                leftMargin = dp(8)
            }
        )

        hintText.apply {
            text = "Наведите код в рамку"
            textSize = 15f
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            setShadowLayer(4f, 0f, 1f, Color.BLACK)
        }

        // With CENTER gravity, FrameLayout adds topMargin to the centred position, so the hint
        // sits 96dp below the middle of the view.
        addView(
            hintText,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
                topMargin = dp(96)
            }
        )

        lastResultText.apply {
            text = ""
            textSize = 14f
            setTextColor(Color.WHITE)
            // 0xAA000000 is above Int.MAX_VALUE, so Kotlin types it as Long; toInt() keeps the
            // same 32 bits, giving translucent black.
            setBackgroundColor(0xAA000000.toInt())
            setPadding(dp(12), dp(10), dp(12), dp(10))
            maxLines = 2
        }

        addView(
            lastResultText,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM
            }
        )

        // A ViewGroup offers the event to its children first, so taps on the torch button reach
        // its click listener. Every other touch is consumed here because the listener returns
        // true. Focus is requested only on ACTION_UP, and only when auto-focus is enabled.
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP && config.enableAutoFocus) {
                focusAt(event.x, event.y)
                performClick()
            }

            true
        }
    }

    /**
     * Returns true after the default handling so that the click from the touch listener counts as
     * handled.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    /**
     * Can be called before or after start(). Before it, camera is null, so only the stored config,
     * overlay and hint change, and start() later applies the torch and zoom. After it, the running
     * analyzer and the bound camera are updated at once.
     */
    fun configure(config: DorsarixVisionConfig) {
        this.config = config
        analyzer?.updateConfig(config)
        torchEnabled = config.enableTorch
        overlayView.markingMode = config.mode == DorsarixScanMode.MARKING
        overlayView.invalidate()
        hintText.text = if (config.mode == DorsarixScanMode.MARKING) {
            "Поднесите DataMatrix в квадратную рамку"
        } else {
            "Наведите код в рамку"
        }
        updateTorchState()
        applyInitialZoom()
    }

    fun setOnScanListener(
        callback: (DorsarixScanResult) -> Unit
    ) {
        onScanCallback = callback
    }

    fun setOnErrorListener(
        callback: (Throwable) -> Unit
    ) {
        onErrorCallback = callback
    }

    /**
     * A missing permission is reported through onError, which posts it to the error callback, and
     * nothing is bound. Everything after the provider future completes runs on the main executor,
     * and any exception there goes to onError.
     */
    fun start(lifecycleOwner: LifecycleOwner) {
        if (
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            onError(
                SecurityException("Нет разрешения на камеру")
            )

            return
        }

        val providerFuture = ProcessCameraProvider.getInstance(
            context
        )

        providerFuture.addListener(
            {
                try {
                    val provider = providerFuture.get()
                    cameraProvider = provider

                    val preview = Preview.Builder()
                        .build()
                        .also {
                            it.setSurfaceProvider(
                                previewView.surfaceProvider
                            )
                        }

                    // Closes the analyzer from an earlier start() that was not followed by stop(),
                    // before the new one replaces it.
                    analyzer?.close()

                    analyzer = DorsarixFrameAnalyzer(
                        config = config,
                        listener = this
                    )

                    if (cameraExecutor.isShutdown) {
                        cameraExecutor = Executors.newSingleThreadExecutor()
                    }

                    // The size is only a target for CameraX. KEEP_ONLY_LATEST drops frames that
                    // arrive while the analyzer is busy, so each analysis sees the newest frame.
                    val analysis = ImageAnalysis.Builder()
                        .setTargetResolution(
                            Size(
                                config.analyzeWidth,
                                config.analyzeHeight
                            )
                        )
                        .setBackpressureStrategy(
                            ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST
                        )
                        .build()
                        .also {
                            it.setAnalyzer(
                                cameraExecutor,
                                analyzer!!
                            )
                        }

                    // Removes the use cases from any earlier binding, so that only this preview
                    // and this analysis stay bound.
                    provider.unbindAll()

                    camera = provider.bindToLifecycle(
                        lifecycleOwner,
                        CameraSelector.DEFAULT_BACK_CAMERA,
                        preview,
                        analysis
                    )

                    // Torch and zoom are applied again here because any earlier call ran while
                    // camera was still null.
                    torchEnabled = config.enableTorch
                    updateTorchState()
                    applyInitialZoom()

                    // Two centre focus requests, 250 and 900 ms after binding. Each reads width
                    // and height when it runs, and does nothing if stop() has cleared camera in
                    // the meantime.
                    if (config.enableCenterFocusOnStart) {
                        postDelayed(
                            { focusAt(width / 2f, height / 2f) },
                            250
                        )

                        postDelayed(
                            { focusAt(width / 2f, height / 2f) },
                            900
                        )
                    }
                } catch (error: Throwable) {
                    onError(error)
                }
            },
            ContextCompat.getMainExecutor(context)
        )
    }

    /**
     * Unbind errors are swallowed so that the analyzer is still closed. The executor stays alive
     * for a later start().
     */
    fun stop() {
        try {
            cameraProvider?.unbindAll()
        } catch (_: Throwable) {
            // Ignore closing errors.
        }

        analyzer?.close()
        analyzer = null
        camera = null
    }

    /**
     * Unbinds first so that no new frames are queued, then shuts the executor down; a task it is
     * already running is allowed to finish.
     */
    override fun onDetachedFromWindow() {
        stop()
        cameraExecutor.shutdown()
        super.onDetachedFromWindow()
    }

    /**
     * Sound and vibration run on whatever thread calls this method. The text update and the user
     * callback are posted to the UI thread.
     */
    override fun onScan(result: DorsarixScanResult) {
        if (config.enableSound) {
            beep()
        }

        if (config.enableVibration) {
            vibrate()
        }

        post {
            lastResultText.text =
                "${result.format}: ${result.rawValue}"

            onScanCallback?.invoke(result)
        }
    }

    /**
     * Posting means the error callback always runs on the UI thread, including for the permission
     * error raised in start().
     */
    override fun onError(error: Throwable) {
        post {
            onErrorCallback?.invoke(error)
        }
    }

    private fun toggleTorch() {
        torchEnabled = !torchEnabled
        updateTorchState()
    }

    /**
     * With no bound camera, only the button's alpha changes: 1 when the torch is wanted, 0.75 when
     * it is not.
     */
    private fun updateTorchState() {
        camera?.cameraControl?.enableTorch(torchEnabled)
        torchButton.alpha = if (torchEnabled) 1f else 0.75f
    }

    /**
     * Clamps the configured zoom into [1, max]. A request of 0.5 becomes 1; a request of 8 with a
     * maximum of 5 becomes 5. If the zoom state is not known yet, the request stays as it is after
     * the first clamp.
     */
    private fun applyInitialZoom() {
        val bindedCamera = camera ?: return
        val zoomState = bindedCamera.cameraInfo.zoomState.value
        val requestedZoom = config.initialZoomRatio.coerceAtLeast(1f)

        val safeZoom = requestedZoom
            .coerceAtMost(zoomState?.maxZoomRatio ?: requestedZoom)
            .coerceAtLeast(1f)

        try {
            bindedCamera.cameraControl.setZoomRatio(safeZoom)
        } catch (_: Throwable) {
            // Ignore zoom errors.
        }
    }

    /**
     * x and y are in this view's pixels. The preview fills the view, so the preview's metering
     * point factory maps them through the same crop the user sees. Focus and exposure are both
     * metered, and the action cancels itself after 2 seconds.
     */
    private fun focusAt(
        x: Float,
        y: Float
    ) {
        val bindedCamera = camera ?: return
        val point = previewView.meteringPointFactory.createPoint(x, y)

        val action = FocusMeteringAction.Builder(
            point,
            FocusMeteringAction.FLAG_AF or FocusMeteringAction.FLAG_AE
        )
            .setAutoCancelDuration(
                2,
                TimeUnit.SECONDS
            )
            .build()

        bindedCamera.cameraControl.startFocusAndMetering(action)
    }

    /**
     * A new generator is made for each scan, at volume 80 out of 100. The 120 ms tone is released
     * after 180 ms, which leaves it time to finish. Audio failures are swallowed so that a scan is
     * still delivered.
     */
    private fun beep() {
        try {
            val tone = ToneGenerator(
                AudioManager.STREAM_MUSIC,
                80
            )

            tone.startTone(
                ToneGenerator.TONE_PROP_BEEP,
                120
            )

            postDelayed(
                { tone.release() },
                180
            )
        } catch (_: Throwable) {
            // Ignore sound errors.
        }
    }

    /**
     * On API 31 and up the default vibrator comes from VibratorManager, otherwise from the older
     * service. API 26 and up uses an 80 ms one-shot effect at default amplitude. Failures are
     * ignored.
     */
    private fun vibrate() {
        try {
            val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val manager = context.getSystemService(
                    Context.VIBRATOR_MANAGER_SERVICE
                ) as VibratorManager

                manager.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                context.getSystemService(
                    Context.VIBRATOR_SERVICE
                ) as Vibrator
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        80,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(80)
            }
        } catch (_: Throwable) {
            // Ignore vibration errors.
        }
    }

    /**
     * Truncates toward zero. At density 2.75, dp(36) is 99 and dp(10) is 27.
     */
    private fun dp(value: Int): Int {
        return (value * resources.displayMetrics.density).toInt()
    }

    /**
     * Dims everything outside a centred rectangle, then strokes the rectangle's outline.
     */
    private class DorsarixOverlayView(
        context: Context
    ) : View(context) {

        var markingMode: Boolean = false

        private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = 4f * resources.displayMetrics.density
        }

        private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0x66000000
            style = Paint.Style.FILL
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)

            // In marking mode the frame is a square, 62% of the shorter side; otherwise it is 72%
            // of the width by 34% of the height. On a 1080x1920 view the square is 669.6 with left
            // 205.2 and top 625.2, and the other frame is 777.6x652.8 with left 151.2 and top
            // 633.6.
            val frameWidth = if (markingMode) {
                minOf(width, height) * 0.62f
            } else {
                width * 0.72f
            }

            val frameHeight = if (markingMode) {
                frameWidth
            } else {
                height * 0.34f
            }

            val left = (width - frameWidth) / 2f
            val top = (height - frameHeight) / 2f
            val right = left + frameWidth
            val bottom = top + frameHeight

            // The top and bottom bands span the full width, and the side bands cover only top to
            // bottom, so no two bands overlap and the translucent dimming stays even.
            canvas.drawRect(0f, 0f, width.toFloat(), top, dimPaint)
            canvas.drawRect(0f, bottom, width.toFloat(), height.toFloat(), dimPaint)
            canvas.drawRect(0f, top, left, bottom, dimPaint)
            canvas.drawRect(right, top, width.toFloat(), bottom, dimPaint)

            // The stroke is centred on the frame edge, so half of its width falls inside the clear
            // area.
            canvas.drawRect(
                left,
                top,
                right,
                bottom,
                framePaint
            )
        }
    }
}
