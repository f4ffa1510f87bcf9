/*
 * Holds the loading states of the news list and of one news item for a screen to collect. loadNews
 * and loadDetail each launch a coroutine in viewModelScope that sets its flow to Loading, calls
 * PamRepository, and stores Success with the result or Error with the exception message or a fixed
 * fallback.
 */
package com.galvozo.mobile.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvozo.mobile.data.models.NewsModel
import com.galvozo.mobile.data.repository.PamRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class NewsViewModel(
    private val repository: PamRepository
) : ViewModel() {
    private val _newsState = MutableStateFlow<UiState<List<NewsModel>>>(UiState.Loading)
    val newsState: StateFlow<UiState<List<NewsModel>>> = _newsState.asStateFlow()

    /**
     * Shared by every news id; each loadDetail call first resets it to Loading and then overwrites
     * it with that id's outcome.
     */
    private val _detailState = MutableStateFlow<UiState<NewsModel>>(UiState.Loading)
    val detailState: StateFlow<UiState<NewsModel>> = _detailState.asStateFlow()

    fun loadNews() {
        viewModelScope.launch {
            _newsState.value = UiState.Loading
            runCatching { repository.news() }
                .onSuccess { _newsState.value = UiState.Success(it) }
                .onFailure { exception ->
                    _newsState.value = UiState.Error(exception.message ?: "Unable to load news.")
                }
        }
    }

    fun loadDetail(id: Int) {
        viewModelScope.launch {
            _detailState.value = UiState.Loading
            runCatching { repository.newsDetail(id) }
                .onSuccess { _detailState.value = UiState.Success(it) }
                .onFailure { exception ->
                    _detailState.value = UiState.Error(
                        exception.message ?: "Unable to load news detail."
                    )
                }
        }
    }
}
