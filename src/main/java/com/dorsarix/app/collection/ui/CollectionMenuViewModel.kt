/*
 * Exposes a title state that starts empty and is set asynchronously once load fetches the document
 * for the given uuid.
 */
package com.dorsarix.app.collection.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsarix.app.collection.data.CollectionRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CollectionMenuViewModel @Inject constructor(
    private val repository: CollectionRepository,
) : ViewModel() {
    private val _title = MutableStateFlow("")
    val title: StateFlow<String> = _title.asStateFlow()

    fun load(uuid: String) {
        viewModelScope.launch {
            val document = repository.getDocument(uuid)?.document
            // Falls back to the document's uuid, then the requested uuid, when the title or the
            // whole document is null.
            _title.value = document?.title ?: document?.uuid ?: uuid
        }
    }
}
