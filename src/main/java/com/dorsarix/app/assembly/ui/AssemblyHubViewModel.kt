/*
 * Fetches the assembly task list for the hub screen into one state flow. Each load starts a
 * coroutine in the view model's scope and raises the loading flag. It then stores either the
 * tasks, with any earlier error cleared, or an error message, leaving the old list in place.
 */
package com.dorsarix.app.assembly.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.assembly.data.AssemblyRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AssemblyHubViewModel @Inject constructor(
    private val repository: AssemblyRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(AssemblyHubUiState())
    val state: StateFlow<AssemblyHubUiState> = _state.asStateFlow()

    fun load() {
        viewModelScope.launch {
            // The tasks already shown stay visible while loading.
            _state.update { it.copy(isLoading = true) }
            runCatching { repository.listTasks() }
                .onSuccess { tasks -> _state.update { it.copy(documents = tasks, isLoading = false, error = null) } }
                .onFailure { e ->
                    // listTasks throws only when neither the server nor the local store has tasks.
                    _state.update {
                        // Falls back to the localized resource text when the exception carries no
                        // message.
                        it.copy(isLoading = false, error = e.message ?: ResStr.s(R.string.assembly_load_tasks_failed))
                    }
                }
        }
    }
}
