/*
 * Builds the marketplace chooser screen, which has a back button and one button for each
 * marketplace. Each marketplace button is shown only when the session repository reports that
 * marketplace as configured and AppModuleSettings enables it for this context. Every button hands
 * navigation to mainHost, which leads to HOME, OZON_CHOOSE or WB_SUPPLIES.
 */
package com.dorsarix.app.marketplace.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import com.dorsarix.app.AppModuleSettings
import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Hilt injects dorsarixSession before onViewCreated runs, so the lateinit field is already set when
 * it is read here.
 */
@AndroidEntryPoint
class MarketplaceChooseFragment : Hilt_MarketplaceChooseFragment() {

    @Inject
    lateinit var dorsarixSession: DorsarixSessionRepository

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.screen_marketplace_choose, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = requireContext()
        // Eligibility is read once, each time the view is created. A settings change therefore
        // shows only after the view is rebuilt.
        val wbEligible = dorsarixSession.isMarketplaceWbConfigured() && AppModuleSettings.isMarketplaceWbEnabled(ctx)
        val ozonEligible = dorsarixSession.isMarketplaceOzonConfigured() && AppModuleSettings.isMarketplaceOzonEnabled(ctx)

        view.findViewById<ImageButton>(R.id.marketplaceChooseBackButton).setOnClickListener {
            mainHost.navigate(Screen.HOME, false)
        }
        view.findViewById<Button>(R.id.marketplaceChooseOzonButton).apply {
            // GONE also frees the button's layout space. If neither marketplace is eligible, only
            // the back button remains.
            visibility = if (ozonEligible) View.VISIBLE else View.GONE
            setOnClickListener { mainHost.navigate(Screen.OZON_CHOOSE) }
        }
        view.findViewById<Button>(R.id.marketplaceChooseWbButton).apply {
            visibility = if (wbEligible) View.VISIBLE else View.GONE
            setOnClickListener { mainHost.navigate(Screen.WB_SUPPLIES) }
        }
        // All three buttons are passed to the helper, including any that were just set to GONE.
        UiStyleHelper.makeNotFocusable(
            view.findViewById(R.id.marketplaceChooseBackButton),
            view.findViewById(R.id.marketplaceChooseOzonButton),
            view.findViewById(R.id.marketplaceChooseWbButton),
        )
        mainHost.applyGlobalUiStyle(view)
    }
}
