/*
 * Loads home content and a video list from the repository and exposes each as its own read-only UI
 * state flow. load runs once at construction and may be called again to refresh; each flow is
 * reset to Loading, then set to Success or Error. The two fetches run in separate coroutines, so
 * neither waits for the other and one can fail while the other succeeds.
 */
package com.galvozo.mobile.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvozo.mobile.data.models.HomeResponse
import com.galvozo.mobile.data.models.VideoModel
import com.galvozo.mobile.data.repository.PamRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HomeViewModel(private val repository: PamRepository) : ViewModel() {

    private val _homeState = MutableStateFlow<UiState<HomeResponse>>(UiState.Loading)
    val homeState: StateFlow<UiState<HomeResponse>> = _homeState.asStateFlow()

    private val _videosState = MutableStateFlow<UiState<List<VideoModel>>>(UiState.Loading)
    val videosState: StateFlow<UiState<List<VideoModel>>> = _videosState.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            _homeState.value = UiState.Loading
            // A failure whose exception has no message falls back to the fixed text below.
            runCatching { repository.home() }
                .onSuccess { _homeState.value = UiState.Success(it) }
                .onFailure { _homeState.value = UiState.Error(it.message ?: "Unable to load home content.") }
        }

        viewModelScope.launch {
            _videosState.value = UiState.Loading
            runCatching { repository.videos() }
                .onSuccess { _videosState.value = UiState.Success(it) }
                .onFailure { _videosState.value = UiState.Error(it.message ?: "Unable to load videos.") }
        }
    }
}
