/*
 * Loads the signed-in user's profile into userState for the dashboard, fetching once on
 * construction. Calling loadUser again refreshes it: each call resets the state to Loading, then
 * sets Success with the user from me(), or Error with the exception's message, falling back to a
 * fixed text.
 */
package com.galvozo.mobile.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvozo.mobile.data.models.UserModel
import com.galvozo.mobile.data.repository.PamRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DashboardViewModel(
    private val repository: PamRepository
) : ViewModel() {
    private val _userState = MutableStateFlow<UiState<UserModel>>(UiState.Loading)
    val userState: StateFlow<UiState<UserModel>> = _userState.asStateFlow()

    init {
        loadUser()
    }

    fun loadUser() {
        viewModelScope.launch {
            _userState.value = UiState.Loading
            runCatching { repository.me() }
                .onSuccess { _userState.value = UiState.Success(it) }
                .onFailure { _userState.value = UiState.Error(it.message ?: "Unable to load dashboard.") }
        }
    }
}
