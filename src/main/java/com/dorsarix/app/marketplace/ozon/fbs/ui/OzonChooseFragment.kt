/*
 * Lets the user pick the FBS hub or the supplies screen, or forwards there directly when the view
 * model's state asks for it. onStart clears the auto-route flag and asks the view model to load.
 * While the view is started, each state sets the status text, the visibility of the two buttons
 * and a session flag. An AUTO route navigates at most once per start.
 */
package com.dorsarix.app.marketplace.ozon.fbs.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper
import com.dorsarix.app.marketplace.MarketplaceNavigator
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class OzonChooseFragment : Hilt_OzonChooseFragment() {

    /**
     * Read only when the back button is pressed, to work out where going back leads.
     */
    @Inject lateinit var dorsarixSession: DorsarixSessionRepository

    private val viewModel: OzonChooseViewModel by viewModels()

    // Ensures an automatic route is followed only once per start.
    private var autoRouted = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.screen_ozon_choose, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val status = view.findViewById<TextView>(R.id.ozonChooseStatusText)
        val fbs = view.findViewById<Button>(R.id.ozonChooseFbsButton)
        val fbo = view.findViewById<Button>(R.id.ozonChooseFboButton)

        view.findViewById<ImageButton>(R.id.ozonChooseBackButton).setOnClickListener {
            mainHost.navigate(MarketplaceNavigator.marketplaceBackScreen(requireContext(), dorsarixSession))
        }
        fbs.setOnClickListener { mainHost.navigate(Screen.OZON_FBS_HUB) }
        fbo.setOnClickListener { mainHost.navigate(Screen.OZON_SUPPLIES) }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and begins again on the next
            // start, so the collector sees state again after each return.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { s ->
                    status.setText(s.text)
                    val showMenu = s.route == OzonChooseRoute.MENU
                    // The session flag is true for EMPTY as well as MENU, but the buttons show
                    // only for MENU, so EMPTY sets the flag while hiding both buttons.
                    mainHost.session.ozonChooseShowMenu =
                        s.route == OzonChooseRoute.MENU || s.route == OzonChooseRoute.EMPTY
                    fbs.isVisible = showMenu
                    fbo.isVisible = showMenu
                    when (s.route) {
                        OzonChooseRoute.AUTO_FBS -> if (!autoRouted) {
                            autoRouted = true
                            mainHost.navigate(Screen.OZON_FBS_HUB)
                        }
                        OzonChooseRoute.AUTO_FBO -> if (!autoRouted) {
                            autoRouted = true
                            mainHost.navigate(Screen.OZON_SUPPLIES)
                        }
                        else -> Unit
                    }
                }
            }
        }

        UiStyleHelper.makeNotFocusable(view.findViewById(R.id.ozonChooseBackButton), fbs, fbo)
        mainHost.applyGlobalUiStyle(view)
    }

    override fun onStart() {
        super.onStart()
        // Cleared before loading so that an auto route met again after coming back is followed
        // once more.
        autoRouted = false
        viewModel.load()
    }
}
