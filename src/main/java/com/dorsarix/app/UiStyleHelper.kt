/*
 * Restyles a view tree in place. apply turns a percentage into a scale factor and a 58dp header
 * height into pixels, then walk visits the tree depth-first. For each view it sets typeface, a
 * clamped text size, colors and backgrounds by widget type and id. A TextView under an ancestor
 * whose layout height is within 2px of that header height counts as header text: it gets white
 * text and header sizes. makeNotFocusable is separate and only clears focus flags.
 */
package com.dorsarix.app

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

object UiStyleHelper {

    fun apply(root: View, fontScalePercent: Int) {
        // For example, 120 gives 1.2 and 85 gives 0.85.
        val scale = fontScalePercent / 100f
        // The result is truncated toward zero, so 58dp at density 2.75 is 159.5 and becomes 159px.
        val headerHeightPx = (58 * root.resources.displayMetrics.density).toInt()
        walk(scale, headerHeightPx, root)
    }

    private fun walk(scale: Float, headerHeightPx: Int, view: View) {
        if (view.id == R.id.marketplaceRefreshButton) {
            view.setBackgroundResource(R.drawable.bg_button_square)
        }
        // Button and EditText must be checked before TextView because both extend TextView.
        when (view) {
            is Button -> {
                view.typeface = Typeface.create("sans", Typeface.NORMAL)
                view.isAllCaps = false
                // Each size is clamped: scale 1.2 gives 22.8sp, while scale 0.5 gives 9.5 and is
                // raised to 15sp.
                view.textSize = (19f * scale).coerceIn(15f, 26f)
                when (view.id) {
                    R.id.burgerButton -> {
                        view.setBackgroundColor(Color.TRANSPARENT)
                        view.setTextColor(Color.WHITE)
                        // This overrides the generic button size set above, so the burger glyph
                        // grows to 28sp times scale, clamped to 22..34.
                        view.textSize = (28f * scale).coerceIn(22f, 34f)
                    }
                    R.id.settingsBackButton, R.id.diagnosticsBackButton, R.id.personalizationBackButton,
                    R.id.aboutBackButton, R.id.scannerSettingsBackButton, R.id.wbBatchBackButton -> view.setBackgroundColor(Color.TRANSPARENT)
                    R.id.diagnosticsDoneButton -> {
                        view.setBackgroundResource(R.drawable.bg_primary_button)
                        view.setTextColor(Color.WHITE)
                    }
                    else -> view.setBackgroundResource(R.drawable.bg_button)
                }
            }
            is EditText -> {
                view.typeface = Typeface.create("sans", Typeface.NORMAL)
                view.textSize = (18f * scale).coerceIn(14f, 24f)
                view.setBackgroundResource(R.drawable.bg_input)
                view.setTextColor(Color.parseColor("#111827"))
                view.setHintTextColor(Color.parseColor("#9CA3AF"))
            }
            is TextView -> {
                // The old bold flag is read before the typeface is replaced, so bold text stays
                // bold. The isBold checks below then see the new sans typeface.
                view.typeface = Typeface.create("sans", if (view.typeface?.isBold == true) Typeface.BOLD else Typeface.NORMAL)
                if (isInsideHeader(headerHeightPx, view)) {
                    view.setTextColor(Color.WHITE)
                }
                // The first matching branch wins. homeCompanyText keeps its own size even inside
                // the header, and header text is sized before the general bold rule.
                view.textSize = when {
                    view.id == R.id.homeCompanyText -> (17f * scale).coerceIn(14f, 21f)
                    isInsideHeader(headerHeightPx, view) && view.typeface?.isBold == true -> (23f * scale).coerceIn(19f, 30f)
                    isInsideHeader(headerHeightPx, view) -> (16f * scale).coerceIn(14f, 21f)
                    view.typeface?.isBold == true -> (19f * scale).coerceIn(15f, 25f)
                    else -> (17f * scale).coerceIn(13f, 23f)
                }
            }
            is ImageButton -> {
                // Кнопки камеры сохраняют свой фон и отступы.
                if (view.id !in phoneCameraButtonIds) {
                    // Only the buttons outside the camera set get a transparent background,
                    // centered unscaled image and zero padding.
                    view.setBackgroundColor(Color.TRANSPARENT)
                    view.scaleType = ImageView.ScaleType.CENTER
                    view.setPadding(0, 0, 0, 0)
                }
            }
        }

        if (view is ViewGroup) {
            // Children are styled after their parent, so the isInsideHeader checks on a child see
            // ancestors already restyled. Ancestor layout heights are not changed here.
            for (i in 0 until view.childCount) walk(scale, headerHeightPx, view.getChildAt(i))
        }
    }

    private fun isInsideHeader(headerHeightPx: Int, view: View): Boolean {
        var p: ViewParent? = view.parent
        while (p is View) {
            val v = p
            // A missing layoutParams counts as height 0. With a 159px header, ancestors 157..161px
            // tall match. MATCH_PARENT and WRAP_CONTENT are negative and never fall in that range.
            if (v.layoutParams?.height == headerHeightPx || (v.layoutParams?.height ?: 0) in (headerHeightPx - 2)..(headerHeightPx + 2)) return true
            p = v.parent
        }
        return false
    }

    /** Кнопки камеры, у которых стиль не сбрасывает фон. */
    private val phoneCameraButtonIds = setOf(
        R.id.wbBatchCameraButton,
        R.id.wbSuppliesCameraButton,
        R.id.wbSettingsCameraButton,
        R.id.wbAssemblyCameraButton,
        R.id.companySwitchCameraButton,
        R.id.marketplaceCameraButton
    )

    /**
     * Null entries are skipped, so callers can pass optional views directly.
     */
    fun makeNotFocusable(vararg views: View?) {
        views.filterNotNull().forEach {
            it.isFocusable = false
            it.isFocusableInTouchMode = false
        }
    }

}
