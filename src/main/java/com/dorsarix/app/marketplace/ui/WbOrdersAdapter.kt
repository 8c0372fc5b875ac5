/*
 * Shows orders as RecyclerView rows through ListAdapter. Each row's id, sticker part, product
 * line, status text and color, and the visibility of the KIZ icon come from WbOrderDisplay. A tap
 * hands the row's current order to the click callback. DiffUtil compares rows by id and their
 * contents by equality.
 */
package com.dorsarix.app.marketplace.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dorsarix.app.R
import com.dorsarix.app.marketplace.wb.WbOrderDisplay
import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity

class WbOrdersAdapter(
    private val onOrderClick: (WbOrderEntity) -> Unit
) : ListAdapter<WbOrderEntity, WbOrdersAdapter.Holder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_wb_order, parent, false)
        // Every holder gets the same click callback that was passed to the adapter.
        return Holder(view, onOrderClick)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(getItem(position))
    }

    class Holder(
        itemView: View,
        private val onOrderClick: (WbOrderEntity) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        private val orderId: TextView = itemView.findViewById(R.id.wbOrderItemId)
        private val partA: TextView = itemView.findViewById(R.id.wbOrderItemPartA)
        private val product: TextView = itemView.findViewById(R.id.wbOrderItemProduct)
        private val status: TextView = itemView.findViewById(R.id.wbOrderItemStatus)
        private val kizIcon: ImageView = itemView.findViewById(R.id.wbOrderItemKizIcon)
        /**
         * The listener is set once in init but reads this field, so a recycled view always reports
         * the order it was last bound to. Before the first bind the field is null and taps are
         * ignored.
         */
        private var boundOrder: WbOrderEntity? = null

        init {
            itemView.setOnClickListener {
                boundOrder?.let(onOrderClick)
            }
        }

        fun bind(order: WbOrderEntity) {
            boundOrder = order
            val ctx = itemView.context
            orderId.text = WbOrderDisplay.orderIdOnly(order)
            partA.text = WbOrderDisplay.stickerPartDisplay(order)
            product.text = WbOrderDisplay.productLine(order)
            status.text = WbOrderDisplay.statusLabel(order)
            status.setTextColor(ContextCompat.getColor(ctx, WbOrderDisplay.statusColorRes(order)))
            // GONE rather than INVISIBLE, so a row without a KIZ gives up the icon's space.
            kizIcon.visibility = if (WbOrderDisplay.hasKizEntered(order)) View.VISIBLE else View.GONE
        }
    }

    /**
     * Rows with equal ids are treated as the same order. The contents check uses ==, so the equals
     * of WbOrderEntity decides when a row is rebound.
     */
    private object Diff : DiffUtil.ItemCallback<WbOrderEntity>() {
        override fun areItemsTheSame(oldItem: WbOrderEntity, newItem: WbOrderEntity) =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: WbOrderEntity, newItem: WbOrderEntity) =
            oldItem == newItem
    }
}
