/*
 * Shows a task's title and status on the assembly menu and exposes the reopen actions. load raises
 * a loading flag, then replaces the whole state with a missing-task state or one built from the
 * task. Both replacements leave isLoading false.
 */
package com.dorsarix.app.assembly.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsarix.app.assembly.AssemblyTaskStatus
import com.dorsarix.app.assembly.data.AssemblyRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AssemblyMenuViewModel @Inject constructor(
    private val repository: AssemblyRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(AssemblyMenuUiState())
    val state: StateFlow<AssemblyMenuUiState> = _state.asStateFlow()

    fun load(uuid: String) {
        viewModelScope.launch {
            // Copying keeps the previous title and status visible while the lookup runs.
            _state.value = _state.value.copy(taskMissing = false, isLoading = true)
            val task = repository.getTask(uuid)?.task
            if (task == null) {
                // The uuid stands in as the title so the screen still has something to show.
                _state.value = AssemblyMenuUiState(title = uuid, taskMissing = true)
                return@launch
            }
            // A null status counts as active for the label and the finished check.
            val status = task.status ?: "active"
            _state.value = AssemblyMenuUiState(
                title = task.title ?: uuid,
                status = status,
                statusLabel = AssemblyTaskStatus.label(status),
                isFinished = AssemblyTaskStatus.isFinished(status),
            )
        }
    }

    /**
     * map drops the repository's result value, so callers learn only success or failure.
     */
    suspend fun reopen(uuid: String): Result<Unit> =
        repository.reopenTask(uuid).map { }

    /**
     * Clears the task's scans through the repository and reports only success or failure.
     */
    suspend fun clearAndReopen(uuid: String): Result<Unit> =
        repository.clearScans(uuid).map { }
}
