/*
 * Scans CameraX analysis frames for barcodes with ML Kit, picks the best candidate, drops repeated
 * values and sends parsed results to the listener. Only one frame is processed at a time: the
 * isProcessing flag gates analyze, and finishImage clears it once the whole asynchronous chain
 * ends. In MARKING mode with center-crop retry enabled, a frame that yields nothing new is
 * converted NV21 → JPEG → Bitmap, rotated upright, cut into three square crops with three variants
 * each, and the variants are scanned one after another until one is handled. isClosed silences
 * errors after close and stops pending retries.
 */
package com.dorsarix.vision.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.dorsarix.vision.api.DorsarixBoundingBox
import com.dorsarix.vision.api.DorsarixCodeFormat
import com.dorsarix.vision.api.DorsarixScanMode
import com.dorsarix.vision.api.DorsarixScanResult
import com.dorsarix.vision.api.DorsarixVisionConfig
import com.dorsarix.vision.api.DorsarixVisionListener
import com.dorsarix.vision.core.DuplicateGuard
import com.dorsarix.vision.decoder.MlKitFormatMapper
import com.dorsarix.vision.decoder.MlKitFormatSelector
import com.dorsarix.vision.parser.DorsarixCodeParser
import java.io.ByteArrayOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.hypot

internal class DorsarixFrameAnalyzer(
    config: DorsarixVisionConfig,
    private val listener: DorsarixVisionListener,
) : ImageAnalysis.Analyzer {
    /**
     * Assigned in init after the fields above it, and replaced by updateConfig; every process call
     * uses whichever instance is current.
     */
    private var scanner: BarcodeScanner
    private var config: DorsarixVisionConfig = config

    /**
     * Clears isClosed, so calling this after close makes the analyzer usable again; the old
     * scanner is closed before the new one is built.
     */
    fun updateConfig(config: DorsarixVisionConfig) {
        this.config = config
        duplicateGuard.updateDelay(config.duplicateDelayMs)
        isClosed.set(false)
        scanner.close()
        scanner = createScanner(config)
    }

    private val duplicateGuard = DuplicateGuard(config.duplicateDelayMs)
    private val parser = DorsarixCodeParser()
    private val isProcessing = AtomicBoolean(false)
    private val isClosed = AtomicBoolean(false)

    init {
        scanner = createScanner(config)
    }

    /**
     * The builder takes one required format plus a vararg, so the selector must return at least
     * one format, otherwise first() throws.
     */
    private fun createScanner(config: DorsarixVisionConfig): BarcodeScanner {
        val formats = MlKitFormatSelector.formatsFor(config.mode)
        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(formats.first(), *formats.drop(1).toIntArray())
            .build()

        return BarcodeScanning.getClient(options)
    }

    /**
     * isClosed is set first so that failures from in-flight tasks are not reported and retry
     * chains stop at their next step.
     */
    fun close() {
        isClosed.set(true)
        try {
            scanner.close()
        } catch (_: Throwable) {
            // Ошибки при закрытии сканера игнорируются.
        }
    }

    @ExperimentalGetImage
    override fun analyze(imageProxy: ImageProxy) {
        // A frame that arrives while another is being scanned is closed at once so CameraX can
        // keep delivering frames.
        if (!isProcessing.compareAndSet(false, true)) {
            imageProxy.close()
            return
        }

        val mediaImage = imageProxy.image
        if (mediaImage == null) {
            isProcessing.set(false)
            imageProxy.close()
            return
        }

        // Passing the rotation lets ML Kit read the frame upright without copying pixels.
        val inputImage = InputImage.fromMediaImage(
            mediaImage,
            imageProxy.imageInfo.rotationDegrees,
        )

        scanner.process(inputImage)
            .addOnSuccessListener { barcodes ->
                val handled = handleBarcodes(
                    barcodes = barcodes,
                    imageWidth = imageProxy.width,
                    imageHeight = imageProxy.height,
                    sourceMode = "ML_KIT",
                )

                // handled is also false when the best value is blank or a duplicate, so a repeated
                // code still triggers the crop retry.
                if (!handled && config.enableCenterCropRetry && config.mode == DorsarixScanMode.MARKING) {
                    // The proxy stays open and the flag set until the last retry callback runs.
                    processCenterCropRetry(imageProxy) {
                        finishImage(imageProxy)
                    }
                } else {
                    finishImage(imageProxy)
                }
            }
            .addOnFailureListener { error ->
                reportError(error)
                finishImage(imageProxy)
            }
    }

    /**
     * The retry bitmaps are built synchronously here; an empty list (conversion failed) ends the
     * chain at once.
     */
    private fun processCenterCropRetry(
        imageProxy: ImageProxy,
        onFinished: () -> Unit,
    ) {
        val retryBitmaps = toTobaccoRetryBitmaps(imageProxy)
        if (retryBitmaps.isEmpty()) {
            onFinished()
            return
        }
        processRetryBitmap(retryBitmaps, 0, onFinished)
    }


    /**
     * Asynchronous recursion: each bitmap is scanned only after the previous callback, stopping at
     * the first handled result, the end of the list or close. Results are tagged with their index,
     * e.g. the fifth bitmap reports "ML_KIT_TOBACCO_RETRY_4".
     */
    private fun processRetryBitmap(
        bitmaps: List<Bitmap>,
        index: Int,
        onFinished: () -> Unit,
    ) {
        if (index >= bitmaps.size || isClosed.get()) {
            onFinished()
            return
        }

        val bitmap = bitmaps[index]
        // Rotation 0 because the bitmap was already rotated upright.
        val inputImage = InputImage.fromBitmap(bitmap, 0)
        scanner.process(inputImage)
            .addOnSuccessListener { barcodes ->
                val handled = handleBarcodes(
                    barcodes = barcodes,
                    imageWidth = bitmap.width,
                    imageHeight = bitmap.height,
                    sourceMode = "ML_KIT_TOBACCO_RETRY_$index",
                )

                if (handled) {
                    onFinished()
                } else {
                    processRetryBitmap(bitmaps = bitmaps, index = index + 1, onFinished = onFinished)
                }
            }
            .addOnFailureListener { error ->
                reportError(error)
                // A failed bitmap is reported and skipped rather than ending the chain.
                processRetryBitmap(bitmaps = bitmaps, index = index + 1, onFinished = onFinished)
            }
    }

    /**
     * The flag is cleared before closing so the next frame is accepted even if close throws.
     */
    private fun finishImage(imageProxy: ImageProxy) {
        isProcessing.set(false)
        try {
            imageProxy.close()
        } catch (_: Throwable) {
            // ImageProxy уже закрыт или CameraX его закрыл сам.
        }
    }

    private fun reportError(error: Throwable) {
        val message = error.message.orEmpty()

        // A null message becomes empty, so only an explicit "already closed" text (any case) or
        // the closed state suppresses the callback.
        val isExpectedClosed = isClosed.get() ||
                message.contains("already closed", ignoreCase = true)

        if (!isExpectedClosed) {
            listener.onError(error)
        }
    }

    /**
     * Returns true only when a result was delivered. Only the single best barcode is checked, so
     * if it is a duplicate the other barcodes of the same frame are not tried.
     */
    private fun handleBarcodes(
        barcodes: List<Barcode>,
        imageWidth: Int,
        imageHeight: Int,
        sourceMode: String,
    ): Boolean {
        val barcode = chooseBestBarcode(barcodes, imageWidth, imageHeight) ?: return false
        val value = barcode.rawValue
        if (value.isNullOrBlank() || duplicateGuard.isDuplicate(value)) {
            return false
        }

        val result = DorsarixScanResult(
            rawValue = value,
            format = MlKitFormatMapper.map(barcode.format),
            parsed = parser.parse(value),
            boundingBox = barcode.boundingBox?.toDorsarixBoundingBox(),
            source = sourceMode,
        )

        listener.onScan(result)
        return true
    }

    private fun chooseBestBarcode(
        barcodes: List<Barcode>,
        imageWidth: Int,
        imageHeight: Int,
    ): Barcode? {
        val centerX = imageWidth / 2f
        val centerY = imageHeight / 2f
        // Half the image diagonal, at least 1 to avoid division by zero on a 0×0 size. For 640×480
        // the centre is (320, 240) and maxDistance is 400.
        val maxDistance = hypot(centerX.toDouble(), centerY.toDouble()).coerceAtLeast(1.0)

        return barcodes
            .filter { !it.rawValue.isNullOrBlank() }
            .maxByOrNull { barcode ->
                scoreBarcode(
                    barcode = barcode,
                    centerX = centerX,
                    centerY = centerY,
                    maxDistance = maxDistance,
                )
            }
    }

    /**
     * Sums three tiers: +1,000,000 for Data Matrix in MARKING mode, up to 100,000 for closeness to
     * centre when ROI is on, plus the box area in px². Example in 640×480: a 100×100 box centred
     * at (520, 240) is 200 px from centre, giving 50,000 + 10,000 = 60,000. Area is uncapped, so a
     * box over 1,000,000 px² can outrank the priority tier.
     */
    private fun scoreBarcode(
        barcode: Barcode,
        centerX: Float,
        centerY: Float,
        maxDistance: Double,
    ): Double {
        val code = MlKitFormatMapper.map(barcode.format)
        val box = barcode.boundingBox
        // Negative widths or heights from a degenerate box count as zero area.
        val areaScore = box?.let {
            (it.width().coerceAtLeast(0) * it.height().coerceAtLeast(0)).toDouble()
        } ?: 0.0

        val centerScore = if (box != null && config.enableRoi) {
            val dx = box.exactCenterX() - centerX
            val dy = box.exactCenterY() - centerY
            val distance = hypot(dx.toDouble(), dy.toDouble())
            (1.0 - distance / maxDistance).coerceIn(0.0, 1.0) * 100_000.0
        } else {
            0.0
        }

        val tobaccoPriority = if (config.mode == DorsarixScanMode.MARKING && code == DorsarixCodeFormat.DATA_MATRIX) {
            1_000_000.0
        } else {
            0.0
        }

        return tobaccoPriority + centerScore + areaScore
    }


    private fun Rect.toDorsarixBoundingBox(): DorsarixBoundingBox =
        DorsarixBoundingBox(
            left = left,
            top = top,
            right = right,
            bottom = bottom,
        )

    /**
     * Any exception yields an empty list. Output order per crop is plain, contrast-stretched, then
     * inverted and binarized, for up to nine bitmaps; crop ratios refer to the rotated, upright
     * image.
     */
    private fun toTobaccoRetryBitmaps(imageProxy: ImageProxy): List<Bitmap> {
        return try {
            val nv21 = imageProxy.toNv21ByteArray()
            val yuvImage = YuvImage(
                nv21,
                ImageFormat.NV21,
                imageProxy.width,
                imageProxy.height,
                null,
            )

            val output = ByteArrayOutputStream()
            yuvImage.compressToJpeg(
                Rect(0, 0, imageProxy.width, imageProxy.height),
                RETRY_JPEG_QUALITY,
                output,
            )

            // Decode failure yields no retry bitmaps.
            val fullBitmap = BitmapFactory.decodeByteArray(output.toByteArray(), 0, output.size())
                ?: return emptyList()

            val rotatedBitmap = fullBitmap.rotate(imageProxy.imageInfo.rotationDegrees)

            // Кропы вокруг центра кадра и левее него, крупный и мелкий по размеру стороны.
            listOf(
                rotatedBitmap.cropAround(
                    centerXRatio = 0.50f,
                    centerYRatio = 0.50f,
                    sideRatio = MACRO_QR_RETRY_SIDE_RATIO,
                ),
                rotatedBitmap.cropAround(
                    centerXRatio = 0.34f,
                    centerYRatio = 0.50f,
                    sideRatio = MACRO_QR_RETRY_SIDE_RATIO,
                ),
                rotatedBitmap.cropAround(
                    centerXRatio = 0.50f,
                    centerYRatio = 0.50f,
                    sideRatio = DATA_MATRIX_RETRY_SIDE_RATIO,
                ),
            )
                .filterNotNull()
                .flatMap { crop ->
                    val scaled = crop.scaledForRetry()

                    // Исходный кроп, кроп с усиленным контрастом и инвертированный бинаризованный кроп.
                    listOf(
                        scaled,
                        scaled.enhanceForLightDotsOnDark(invert = false, threshold = false),
                        scaled.enhanceForLightDotsOnDark(invert = true, threshold = true),
                    )
                }
        } catch (_: Throwable) {
            emptyList()
        }
    }

    /**
     * For 90 or 270 degrees width and height swap; 0 returns the same instance.
     */
    private fun Bitmap.rotate(rotationDegrees: Int): Bitmap {
        if (rotationDegrees == 0) return this

        val matrix = Matrix().apply {
            postRotate(rotationDegrees.toFloat())
        }

        return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
    }

    /**
     * Side is the smaller dimension times sideRatio, at least 80 px and at most that dimension;
     * the square is shifted to stay inside. Example 480×640 with ratio 0.62 and centerXRatio 0.34:
     * side 297, half 148, x = 163 − 148 = 15 (range 0..183), y = 320 − 148 = 172.
     */
    private fun Bitmap.cropAround(
        centerXRatio: Float,
        centerYRatio: Float,
        sideRatio: Float,
    ): Bitmap? {
        val side = (minOf(width, height) * sideRatio)
            .toInt()
            .coerceAtLeast(MIN_RETRY_CROP_SIDE_PX)
            .coerceAtMost(minOf(width, height))

        val centerX = (width * centerXRatio).toInt()
        val centerY = (height * centerYRatio).toInt()
        val half = side / 2

        val x = (centerX - half).coerceIn(0, width - side)
        val y = (centerY - half).coerceIn(0, height - side)

        return try {
            Bitmap.createBitmap(this, x, y, side, side)
        } catch (_: Throwable) {
            // A failed crop becomes null and is dropped by filterNotNull.
            null
        }
    }

    /**
     * Enlarges the crop three times, e.g. 297 px to 891 px, with bilinear filtering.
     */
    private fun Bitmap.scaledForRetry(): Bitmap {
        return Bitmap.createScaledBitmap(
            this,
            (width * RETRY_SCALE).toInt(),
            (height * RETRY_SCALE).toInt(),
            true,
        )
    }

    private fun Bitmap.enhanceForLightDotsOnDark(
        invert: Boolean,
        threshold: Boolean,
    ): Bitmap {
        val pixels = IntArray(width * height)
        getPixels(pixels, 0, width, 0, 0, width, height)

        for (index in pixels.indices) {
            val color = pixels[index]
            val red = (color shr 16) and 0xff
            val green = (color shr 8) and 0xff
            val blue = color and 0xff

            // Integer luma with 30/59/11 percent weights, in 0..255.
            val gray = (red * 30 + green * 59 + blue * 11) / 100

            // Gray 112 maps to 128 and the slope is 2.2: gray 150 gives 211, gray 54 gives 0 after
            // clamping.
            var value = ((gray - 112) * RETRY_CONTRAST + 128).toInt().coerceIn(0, 255)

            if (threshold) {
                // With RETRY_THRESHOLD 138, gray 117 (value 139) becomes white and gray 116 (value
                // 136) becomes black.
                value = if (value >= RETRY_THRESHOLD) 255 else 0
            }

            // Inversion runs after thresholding, so light dots end up black on a white background.
            if (invert) {
                value = 255 - value
            }

            // Alpha of the source is dropped; every output pixel is opaque.
            pixels[index] = Color.argb(255, value, value, value)
        }

        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    /**
     * Expects three planes Y, U, V with 2×2 subsampled chroma, as in YUV_420_888. For 640×480 the
     * output holds 307,200 Y bytes plus 153,600 interleaved VU bytes.
     */
    private fun ImageProxy.toNv21ByteArray(): ByteArray {
        val ySize = width * height
        val uvSize = ySize / 4

        val output = ByteArray(ySize + uvSize * 2)
        val planes = planes

        val yPlane = planes[0]
        val uPlane = planes[1]
        val vPlane = planes[2]

        val yBuffer = yPlane.buffer
        var outputOffset = 0

        for (row in 0 until height) {
            // Rows are copied separately so rowStride padding is skipped; each row copies width
            // contiguous bytes.
            yBuffer.position(row * yPlane.rowStride)
            yBuffer.get(output, outputOffset, width)
            outputOffset += width
        }

        val uBuffer = uPlane.buffer
        val vBuffer = vPlane.buffer

        val uvRows = height / 2
        val uvCols = width / 2

        for (row in 0 until uvRows) {
            for (col in 0 until uvCols) {
                // Each NV21 chroma row is width bytes of V,U pairs at half resolution.
                val vuOutputIndex = ySize + row * width + col * 2
                // Absolute get uses pixelStride, so it works for both packed and interleaved
                // chroma planes and leaves buffer positions unchanged.
                val vInputIndex = row * vPlane.rowStride + col * vPlane.pixelStride
                val uInputIndex = row * uPlane.rowStride + col * uPlane.pixelStride

                output[vuOutputIndex] = vBuffer.get(vInputIndex)
                output[vuOutputIndex + 1] = uBuffer.get(uInputIndex)
            }
        }

        return output
    }

    private companion object {
        const val RETRY_JPEG_QUALITY = 92
        /**
         * Crop sides and enlargement used by cropAround and scaledForRetry.
         */
        const val RETRY_SCALE = 3f

        const val MACRO_QR_RETRY_SIDE_RATIO = 0.62f
        const val DATA_MATRIX_RETRY_SIDE_RATIO = 0.42f
        const val MIN_RETRY_CROP_SIDE_PX = 80

        /**
         * Slope and cutoff used by enhanceForLightDotsOnDark.
         */
        const val RETRY_CONTRAST = 2.2f
        const val RETRY_THRESHOLD = 138
    }
}
