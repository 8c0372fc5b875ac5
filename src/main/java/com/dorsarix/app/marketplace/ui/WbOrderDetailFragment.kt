/*
 * Shows one marketplace order's details and sends the user either back to the hub or on to batch
 * assembly. The order id comes from the fragment arguments or, failing that, from the session, and
 * it is passed to the view model's load. A coroutine bound to the view lifecycle collects the view
 * model state and redraws every field on each emission. Product card data, when present, takes
 * priority over or fills gaps in the order's own title, size and color.
 */
package com.dorsarix.app.marketplace.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper
import com.dorsarix.app.marketplace.wb.WbOrderDisplay
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class WbOrderDetailFragment : Hilt_WbOrderDetailFragment() {

    private val viewModel: WbOrderDetailViewModel by viewModels()

    private lateinit var progressBar: ProgressBar
    private lateinit var photoView: ImageView
    private lateinit var titleText: TextView
    private lateinit var orderIdText: TextView
    private lateinit var articleText: TextView
    private lateinit var sizeText: TextView
    private lateinit var colorText: TextView
    private lateinit var statusText: TextView
    private lateinit var markingText: TextView
    /**
     * Holds the last error message shown as a toast, so an emission carrying the same text does
     * not show it again.
     */
    private var lastToastError: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.screen_wb_order_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressBar = view.findViewById(R.id.wbOrderDetailProgress)
        photoView = view.findViewById(R.id.wbOrderDetailPhoto)
        titleText = view.findViewById(R.id.wbOrderDetailTitle)
        orderIdText = view.findViewById(R.id.wbOrderDetailOrderId)
        articleText = view.findViewById(R.id.wbOrderDetailArticle)
        sizeText = view.findViewById(R.id.wbOrderDetailSize)
        colorText = view.findViewById(R.id.wbOrderDetailColor)
        statusText = view.findViewById(R.id.wbOrderDetailStatus)
        markingText = view.findViewById(R.id.wbOrderDetailMarking)

        view.findViewById<TextView>(R.id.wbOrderDetailHeaderTitle).text =
            ResStr.s(R.string.wb_order_wb_title)

        view.findViewById<ImageButton>(R.id.wbOrderDetailBackButton).setOnClickListener {
            mainHost.navigate(Screen.MARKETPLACE_HUB)
        }

        // Falls back to the order id kept in the session when no valid argument was passed
        val orderId = arguments?.getLong(ARG_ORDER_ID, 0L)?.takeIf { it > 0L }
            ?: mainHost.session.wbDetailOrderId
        // Reached when the argument is missing or not positive and the session id is also zero or
        // negative.
        if (orderId <= 0L) {
            mainHost.showToast(ResStr.s(R.string.wb_order_not_selected))
            mainHost.navigate(Screen.MARKETPLACE_HUB)
            return
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED, is cancelled when it stops,
            // and starts again from the current state when it is next started.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    progressBar.isVisible = state.isLoading
                    // A blank message or one equal to the previous toast is skipped; otherwise the
                    // toast is shown and clearError is called so the view model drops it.
                    state.errorMessage?.takeIf { it.isNotBlank() && it != lastToastError }?.let { message ->
                        lastToastError = message
                        mainHost.showToast(message)
                        viewModel.clearError()
                    }
                    // Until an order is present, only the progress bar and error toast are
                    // updated; the remaining fields keep whatever they last showed.
                    val order = state.order ?: return@collect
                    orderIdText.text = ResStr.s(R.string.wb_order_id_label, WbOrderDisplay.orderIdLine(order))
                    articleText.text = ResStr.s(
                        R.string.wb_article_label,
                        order.article.ifBlank { ResStr.s(R.string.common_em_dash) }
                    )
                    // Order size wins; for example, an empty productSize with card techSize "42"
                    // shows "42", and if both are blank an em dash is shown.
                    val sizeValue = order.productSize.ifBlank { state.card?.techSize.orEmpty() }
                    sizeText.text = ResStr.s(
                        R.string.wb_size_label,
                        sizeValue.ifBlank { ResStr.s(R.string.common_em_dash) }
                    )
                    val colorValue = WbOrderDisplay.colorLabel(order, state.card?.color.orEmpty())
                    colorText.text = ResStr.s(
                        R.string.wb_color_label,
                        colorValue.ifBlank { ResStr.s(R.string.common_em_dash) }
                    )
                    statusText.text = WbOrderDisplay.statusLabel(order)
                    statusText.setTextColor(ContextCompat.getColor(requireContext(), WbOrderDisplay.statusColorRes(order)))
                    // A scanned raw marking takes priority over an attached sgtin; with neither,
                    // the text is empty and the view is hidden.
                    val markingValue = when {
                        order.scannedMarkingRaw.isNotBlank() -> ResStr.s(R.string.wb_kiz_entered_label)
                        order.sgtinAttached -> ResStr.s(R.string.wb_kiz_attached_label)
                        else -> ""
                    }
                    markingText.text = markingValue
                    markingText.isVisible = markingValue.isNotBlank()
                    val cardTitle = state.card?.title.orEmpty()
                    val title = cardTitle.ifBlank { order.productTitle }
                    titleText.text = title.ifBlank { ResStr.s(R.string.common_em_dash) }
                    // While loading with no title yet, the title is hidden rather than showing an
                    // em dash; once loading ends it is always shown.
                    titleText.isVisible = title.isNotBlank() || !state.isLoading
                    // A missing bitmap clears the photo only after loading ends, so an earlier
                    // image stays on screen while a reload is in progress.
                    state.photoBitmap?.let { photoView.setImageBitmap(it) }
                        ?: run {
                            if (!state.isLoading) photoView.setImageDrawable(null)
                        }
                }
            }
        }

        view.findViewById<Button>(R.id.wbOrderDetailAssembleButton).setOnClickListener {
            // Records this order's id in the session under the batch preselect field before
            // switching to the batch assembly screen.
            mainHost.session.wbBatchPreselectOrderId = orderId
            mainHost.navigate(Screen.WB_BATCH_ASSEMBLY)
        }

        // Called after the state collector is launched, so the view reacts to whatever state the
        // load produces.
        viewModel.load(orderId)
        UiStyleHelper.makeNotFocusable(
            view.findViewById(R.id.wbOrderDetailBackButton),
            view.findViewById(R.id.wbOrderDetailAssembleButton)
        )
        mainHost.applyGlobalUiStyle(view)
    }

    companion object {
        private const val ARG_ORDER_ID = "order_id"

        /**
         * Stores the id in the argument bundle that onViewCreated reads before it falls back to
         * the session.
         */
        fun newInstance(orderId: Long): WbOrderDetailFragment =
            WbOrderDetailFragment().apply {
                arguments = bundleOf(ARG_ORDER_ID to orderId)
            }
    }
}
