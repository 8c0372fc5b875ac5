/*
 * Shows a list of Ozon supplies from OzonSuppliesViewModel and opens the detail screen for the
 * chosen one. bindUi wires the back, refresh and row clicks, then collects the view model's state
 * while the view is at least STARTED, rebuilding the status text and list adapter on each
 * emission, and finally triggers a load. A row click writes the supplyOrderId into
 * mainHost.session, waits for prefetchSupply, and only after it succeeds navigates to
 * OZON_SUPPLY_DETAIL. If binding throws, the user gets a toast and is sent to the marketplace back
 * screen.
 */
package com.dorsarix.app.marketplace.ozon.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper
import com.dorsarix.app.marketplace.MarketplaceNavigator
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonSupplyListItemDto
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

@AndroidEntryPoint
class OzonSuppliesFragment : Hilt_OzonSuppliesFragment() {

    @Inject
    lateinit var dorsarixSession: DorsarixSessionRepository

    val viewModel: OzonSuppliesViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.screen_ozon_supplies, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any Throwable from binding, such as a missing view id, is caught here so the screen
        // falls back to navigation instead of staying half-built.
        try {
            bindUi(view)
        } catch (t: Throwable) {
            mainHost.showToast(getString(R.string.ozon_error_prefix, t.message ?: t.javaClass.simpleName))
            mainHost.navigate(MarketplaceNavigator.marketplaceBackScreen(requireContext(), dorsarixSession))
        }
    }

    private fun bindUi(view: View) {
        val listView: ListView = view.findViewById(R.id.ozonSuppliesListView)
        val statusText: TextView = view.findViewById(R.id.ozonSuppliesStatusText)

        view.findViewById<ImageButton>(R.id.ozonSuppliesBackButton).setOnClickListener {
            // The session flag decides the target: true returns to OZON_CHOOSE, false to whatever
            // marketplaceBackScreen picks.
            if (mainHost.session.ozonChooseShowMenu) {
                mainHost.navigate(Screen.OZON_CHOOSE)
            } else {
                mainHost.navigate(
                    MarketplaceNavigator.marketplaceBackScreen(requireContext(), dorsarixSession)
                )
            }
        }

        view.findViewById<ImageButton>(R.id.ozonSuppliesRefreshButton).setOnClickListener {
            viewModel.load()
        }

        listView.setOnItemClickListener { _, _, position, _ ->
            val item = listView.adapter?.getItem(position) as? DorsarixOzonSupplyListItemDto ?: return@setOnItemClickListener
            // The id is stored before the prefetch, so it stays set in the session even when the
            // prefetch fails.
            mainHost.session.ozonSupplyOrderId = item.supplyOrderId
            statusText.text = getString(R.string.ozon_loading_supply)
            viewLifecycleOwner.lifecycleScope.launch {
                runCatching {
                    viewModel.prefetchSupply(item.supplyOrderId)
                }.onFailure {
                    // runCatching also catches cancellation, so it is rethrown to let the
                    // coroutine end when the view is destroyed.
                    if (it is CancellationException) throw it
                    mainHost.showToast(
                        it.message?.takeIf { msg -> msg.isNotBlank() }
                            ?: getString(R.string.ozon_failed_load_supply)
                    )
                    // Replaces the loading text with the view model's current status message after
                    // a failure.
                    statusText.text = viewModel.state.value.statusMessage
                    return@launch
                }
                mainHost.navigate(Screen.OZON_SUPPLY_DETAIL)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    statusText.text = state.statusMessage
                    // A new adapter is built from the full supplies list on every emission rather
                    // than updating the old one.
                    listView.adapter = object : ArrayAdapter<DorsarixOzonSupplyListItemDto>(
                        requireContext(),
                        android.R.layout.simple_list_item_2,
                        state.supplies
                    ) {
                        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                            val row = convertView ?: LayoutInflater.from(context)
                                .inflate(android.R.layout.simple_list_item_2, parent, false)
                            // A null item leaves the inflated or recycled row as it is.
                            val item = getItem(position) ?: return row
                            // For supplyOrderId 42 and orderNumber "A-7" this shows "#42 · A-7"; a
                            // null or blank orderNumber gives just "#42".
                            row.findViewById<TextView>(android.R.id.text1).text =
                                "#${item.supplyOrderId}" +
                                    (if (!item.orderNumber.isNullOrBlank()) " · ${item.orderNumber}" else "")
                            row.findViewById<TextView>(android.R.id.text2).text = item.statusLabel ?: ""
                            return row
                        }
                    }
                }
            }
        }

        // Called after the collector is launched and again on each view creation, so the list
        // reloads whenever the view is rebuilt.
        viewModel.load()
        UiStyleHelper.makeNotFocusable(
            view.findViewById(R.id.ozonSuppliesBackButton),
            view.findViewById(R.id.ozonSuppliesRefreshButton)
        )
        mainHost.applyGlobalUiStyle(view)
    }
}
