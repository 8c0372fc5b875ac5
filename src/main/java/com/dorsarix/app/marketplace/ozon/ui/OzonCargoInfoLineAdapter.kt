/*
 * Shows each OzonCargoInfoLine as one TextView row, with text size, colour, weight and vertical
 * padding chosen from the line's style. ArrayAdapter inflates or reuses the platform
 * simple_list_item_1 row, and getView then sets every styling property, so a recycled view never
 * keeps the previous row's look.
 */
package com.dorsarix.app.marketplace.ozon.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

/**
 * Адаптер строк для `OzonCargoInfoFragment`. Оформляет каждую строку
 * по `OzonCargoInfoLine.style`: заголовки и секции крупнее и жирные,
 * Sync-строки окрашены в зелёный / жёлтый / красный.
 */
internal class OzonCargoInfoLineAdapter(
    context: Context,
    lines: List<OzonCargoInfoLine>,
) : ArrayAdapter<OzonCargoInfoLine>(context, android.R.layout.simple_list_item_1, lines) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val line = getItem(position)!!
        // The cast works because simple_list_item_1 has a TextView as its root.
        val tv = super.getView(position, convertView, parent) as TextView
        tv.text = line.text
        tv.textSize = when (line.style) {
            OzonCargoInfoLine.Style.HEADER  -> 19f
            OzonCargoInfoLine.Style.SECTION -> 17f
            else                             -> 15f
        }
        // Every style is listed with no else branch, so a new Style value won't compile until it
        // gets a colour.
        val color = when (line.style) {
            OzonCargoInfoLine.Style.HEADER     -> Color.parseColor("#111827")
            OzonCargoInfoLine.Style.SECTION    -> Color.parseColor("#111827")
            OzonCargoInfoLine.Style.SYNC_OK    -> Color.parseColor("#15803D")
            OzonCargoInfoLine.Style.SYNC_WARN  -> Color.parseColor("#B45309")
            OzonCargoInfoLine.Style.SYNC_ERROR -> Color.parseColor("#DC2626")
            OzonCargoInfoLine.Style.NORMAL     -> Color.parseColor("#111827")
        }
        tv.setTextColor(color)
        tv.setTypeface(
            null,
            if (line.style == OzonCargoInfoLine.Style.HEADER || line.style == OzonCargoInfoLine.Style.SECTION)
                Typeface.BOLD else Typeface.NORMAL,
        )
        // Вертикальный отступ: у обычных строк меньше, у остальных больше,
        // чтобы секции визуально разделялись.
        val padding = when (line.style) {
            OzonCargoInfoLine.Style.NORMAL -> 4
            else                            -> 8
        }
        // These are raw pixels; for example, a NORMAL row gets 12 on the sides and 4 above and
        // below.
        tv.setPadding(12, padding, 12, padding)
        return tv
    }
}
