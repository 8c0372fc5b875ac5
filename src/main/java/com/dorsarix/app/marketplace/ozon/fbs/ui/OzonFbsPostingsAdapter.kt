/*
 * Shows postings as clickable rows in a RecyclerView. DiffUtil matches old and new rows by posting
 * number and compares their contents with equals. Each Holder looks up its views once and fills
 * them in bind with the number, product line, status text and color, and the marking icon. The
 * single click listener passes on whichever posting was bound last.
 */
package com.dorsarix.app.marketplace.ozon.fbs.ui

import android.content.Context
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
import com.dorsarix.app.marketplace.ozon.fbs.OzonFbsPostingDisplay
import com.dorsarix.app.marketplace.ozon.fbs.data.local.OzonFbsPostingEntity

class OzonFbsPostingsAdapter(
    private val onPostingClick: (OzonFbsPostingEntity) -> Unit
) : ListAdapter<OzonFbsPostingEntity, OzonFbsPostingsAdapter.Holder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ozon_fbs_posting, parent, false)
        return Holder(view, onPostingClick)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // getItem reads from the list most recently given to submitList.
        holder.bind(getItem(position))
    }

    class Holder(
        itemView: View,
        private val onPostingClick: (OzonFbsPostingEntity) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        private val postingNumber: TextView = itemView.findViewById(R.id.ozonFbsPostingItemNumber)
        private val status: TextView = itemView.findViewById(R.id.ozonFbsPostingItemStatus)
        private val product: TextView = itemView.findViewById(R.id.ozonFbsPostingItemProduct)
        private val markingIcon: ImageView = itemView.findViewById(R.id.ozonFbsPostingItemMarkingIcon)

        /**
         * Set on every bind so that a recycled row reports its current posting. It is null before
         * the first bind, and clicks do nothing then.
         */
        private var boundPosting: OzonFbsPostingEntity? = null

        init {
            itemView.setOnClickListener {
                boundPosting?.let(onPostingClick)
            }
        }

        fun bind(posting: OzonFbsPostingEntity) {
            boundPosting = posting
            val ctx: Context = itemView.context
            postingNumber.text = posting.postingNumber
            product.text = OzonFbsPostingDisplay.productLine(posting)
            status.text = OzonFbsPostingDisplay.statusLabel(posting)
            // statusColorRes returns a color resource id, and ContextCompat resolves it to a color
            // int for this context.
            status.setTextColor(
                ContextCompat.getColor(
                    ctx,
                    OzonFbsPostingDisplay.statusColorRes(posting)
                )
            )
            markingIcon.visibility = if (OzonFbsPostingDisplay.hasMarkingEntered(posting)) {
                View.VISIBLE
            } else {
                // GONE, unlike INVISIBLE, takes the icon out of the layout so it leaves no empty
                // gap.
                View.GONE
            }
        }
    }

    private object Diff : DiffUtil.ItemCallback<OzonFbsPostingEntity>() {
        /**
         * Rows with the same posting number count as one item, so a changed status redraws that
         * row instead of removing it and inserting a new one.
         */
        override fun areItemsTheSame(
            oldItem: OzonFbsPostingEntity,
            newItem: OzonFbsPostingEntity
        ): Boolean = oldItem.postingNumber == newItem.postingNumber

        /**
         * Asked only for rows already matched by number. It uses the entity's equals to decide
         * whether the row needs to be bound again.
         */
        override fun areContentsTheSame(
            oldItem: OzonFbsPostingEntity,
            newItem: OzonFbsPostingEntity
        ): Boolean = oldItem == newItem
    }
}
