package com.dorsarix.app.marketplace.ozon.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Экран «Инфо о грузе» — статистика по текущей карго-поставке Ozon.
 *
 * Источник данных — `OzonCargoInfoViewModel`. Сам фрагмент только отрисовывает
 * `OzonCargoInfoUiState`:
 *
 *  - **панель статистики** сверху (`stats`), скрыта, если текст пустой;
 *  - **ListView строк** ниже. Размер, цвет, начертание и отступы текста
 *    выбирает адаптер по `style` каждой строки;
 *  - **текст ошибки** вместо списка, если `error` не `null`.
 */
@AndroidEntryPoint
class OzonCargoInfoFragment : Hilt_OzonCargoInfoFragment() {

    private val viewModel: OzonCargoInfoViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.screen_ozon_cargo_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An id below 1 means no supply is selected. Return to the cargo menu before wiring views,
        // so nothing collects state or loads with an invalid id.
        val draftId = mainHost.session.ozonSupplyOrderId
        if (draftId < 1L) {
            mainHost.navigate(Screen.OZON_CARGO_MENU)
            return
        }

        val statsText = view.findViewById<TextView>(R.id.ozonCargoInfoStatsText)
        val listView = view.findViewById<ListView>(R.id.ozonCargoInfoListView)
        val errorText = view.findViewById<TextView>(R.id.ozonCargoInfoErrorText)
        val backButton = view.findViewById<ImageButton>(R.id.ozonCargoInfoBackButton)

        backButton.setOnClickListener { mainHost.navigate(Screen.OZON_CARGO_MENU) }

        // Collection is tied to the view lifecycle and runs only while STARTED. It stops on stop
        // and resubscribes on start, so it never touches views after they are destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    statsText.text = state.stats
                    // isNotBlank also hides stats that contain only whitespace.
                    statsText.visibility = if (state.stats.isNotBlank()) View.VISIBLE else View.GONE

                    // The error text and the list are shown one at a time: a non-null error
                    // replaces the list entirely.
                    errorText.visibility = if (state.error != null) View.VISIBLE else View.GONE
                    errorText.text = state.error ?: ""
                    listView.visibility = if (state.error == null) View.VISIBLE else View.GONE

                    // Each emission gets a fresh adapter, so the list always shows exactly the
                    // latest lines.
                    val adapter = OzonCargoInfoLineAdapter(requireContext(), state.lines)
                    listView.adapter = adapter
                }
            }
        }

        // Грузим сразу при открытии экрана.
        viewModel.load(draftId)

        UiStyleHelper.makeNotFocusable(backButton)
        mainHost.applyGlobalUiStyle(view)
    }

    override fun onResume() {
        super.onResume()
        // При возврате на экран перезагружаем данные текущей поставки.
        val draftId = mainHost.session.ozonSupplyOrderId
        // With no valid id this does nothing; onViewCreated already handles the redirect.
        if (draftId > 0L) viewModel.load(draftId)
    }
}
