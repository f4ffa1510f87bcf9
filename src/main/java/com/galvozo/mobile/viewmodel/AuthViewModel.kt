/*
 * Tracks three observable UI states for authentication: the current session, a login attempt and a
 * registration attempt. Each action launches a coroutine in viewModelScope, sets its own state to
 * Loading, then sets Success or Error from the outcome of runCatching. The session check runs on
 * construction. Login and logout also write the session state, so observers of authState follow
 * sign-in changes.
 */
package com.galvozo.mobile.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvozo.mobile.data.models.RegisterRequest
import com.galvozo.mobile.data.models.RegisterResponse
import com.galvozo.mobile.data.models.UserModel
import com.galvozo.mobile.data.repository.AuthRepository
import com.galvozo.mobile.data.repository.PamRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class AuthViewModel(
    private val authRepository: AuthRepository,
    private val pamRepository: PamRepository
) : ViewModel() {
    /**
     * Starts at Loading because init checks the session at once; Success(null) means nobody is
     * signed in.
     */
    private val _authState = MutableStateFlow<UiState<UserModel?>>(UiState.Loading)
    val authState: StateFlow<UiState<UserModel?>> = _authState.asStateFlow()
    /**
     * Null means idle (no attempt yet), and logout resets it to null; registerState follows the
     * same rule.
     */
    private val _loginState = MutableStateFlow<UiState<UserModel>?>(null)
    val loginState: StateFlow<UiState<UserModel>?> = _loginState.asStateFlow()
    private val _registerState = MutableStateFlow<UiState<RegisterResponse>?>(null)
    val registerState: StateFlow<UiState<RegisterResponse>?> = _registerState.asStateFlow()

    init {
        checkSession()
    }

    fun checkSession() {
        viewModelScope.launch {
            _authState.value = UiState.Loading
            runCatching {
                // Takes only the token's current value; a null or blank token yields Success(null)
                // without calling me().
                val token = authRepository.tokenFlow.first()
                if (token.isNullOrBlank()) null else pamRepository.me()
            }.onSuccess { _authState.value = UiState.Success(it) }
                .onFailure { _authState.value = UiState.Error(it.message ?: "Unable to check your session.") }
        }
    }

    fun login(username: String, password: String, onLoggedIn: (String) -> Unit = {}) {
        viewModelScope.launch {
            _loginState.value = UiState.Loading
            // If login returns null, the user is fetched with me() instead; an exception from
            // either call becomes Error.
            runCatching { authRepository.login(username, password) ?: pamRepository.me() }
                .onSuccess {
                    _loginState.value = UiState.Success(it)
                    // Session state is set here too, so it reflects the login without another
                    // checkSession run.
                    _authState.value = UiState.Success(it)
                    // Runs only on success and always passes the fixed route "dashboard".
                    onLoggedIn("dashboard")
                }
                .onFailure { _loginState.value = UiState.Error(it.message ?: "Login failed.") }
        }
    }

    fun register(request: RegisterRequest) {
        viewModelScope.launch {
            _registerState.value = UiState.Loading
            runCatching { authRepository.register(request) }
                .onSuccess { _registerState.value = UiState.Success(it) }
                .onFailure { _registerState.value = UiState.Error(it.message ?: "Unable to submit your application.") }
        }
    }

    fun logout() {
        viewModelScope.launch {
            authRepository.logout()
            // Leaves the same session state as a missing token in checkSession.
            _authState.value = UiState.Success(null)
            _loginState.value = null
            _registerState.value = null
        }
    }
}
