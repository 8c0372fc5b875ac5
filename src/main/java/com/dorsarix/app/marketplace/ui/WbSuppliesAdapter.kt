/*
 * Shows supply items in a RecyclerView, each row displaying the item's id and progress line and
 * passing taps to the callback given to the adapter. Submitted lists are diffed by id for row
 * identity and by full data-class equality for content, so a row is rebound when any field
 * changes, including assembled or total, which the row does not display.
 */
package com.dorsarix.app.marketplace.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.dorsarix.app.R

class WbSuppliesAdapter(
    private val onClick: (WbSupplyListItem) -> Unit,
) : ListAdapter<WbSupplyListItem, WbSuppliesAdapter.Holder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_wb_supply, parent, false)
        return Holder(view, onClick)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(getItem(position))
    }

    private object Diff : DiffUtil.ItemCallback<WbSupplyListItem>() {
        override fun areItemsTheSame(oldItem: WbSupplyListItem, newItem: WbSupplyListItem) =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: WbSupplyListItem, newItem: WbSupplyListItem) =
            oldItem == newItem
    }

    class Holder(
        itemView: View,
        private val onClick: (WbSupplyListItem) -> Unit,
    ) : RecyclerView.ViewHolder(itemView) {
        private val idText: TextView = itemView.findViewById(R.id.wbSupplyIdText)
        private val progressText: TextView = itemView.findViewById(R.id.wbSupplyProgressText)

        fun bind(item: WbSupplyListItem) {
            idText.text = item.id
            progressText.text = item.progressLine
            // The listener is set again on every bind so that a recycled holder reports the item
            // now bound to it, not the one it showed before.
            itemView.setOnClickListener { onClick(item) }
        }
    }
}
