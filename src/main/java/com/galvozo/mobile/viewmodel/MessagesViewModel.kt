/*
 * Keeps three lists (messages, message recipients and followers), each exposed as a read-only flow
 * of a Loading, Success or Error state. Loading starts at construction and reruns after every
 * successful send or follow, so all three lists show the change. A failed send or follow replaces
 * just one list's state with an error and leaves the others as they were.
 */
package com.galvozo.mobile.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galvozo.mobile.data.models.MessageModel
import com.galvozo.mobile.data.models.UserModel
import com.galvozo.mobile.data.repository.PamRepository

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MessagesViewModel(private val repository: PamRepository) : ViewModel() {
    /**
     * Starts at Loading, so observers see a pending state before the first fetch finishes.
     */
    private val _state = MutableStateFlow<UiState<List<MessageModel>>>(UiState.Loading)
    val state: StateFlow<UiState<List<MessageModel>>> = _state.asStateFlow()
    private val _recipientsState = MutableStateFlow<UiState<List<UserModel>>>(UiState.Loading)
    val recipientsState: StateFlow<UiState<List<UserModel>>> = _recipientsState.asStateFlow()
    private val _followersState = MutableStateFlow<UiState<List<UserModel>>>(UiState.Loading)
    val followersState: StateFlow<UiState<List<UserModel>>> = _followersState.asStateFlow()
    init { load() }

    /**
     * Each fetch runs in its own coroutine, so they finish in any order and one failure never
     * overwrites another list's state.
     */
    fun load() {
        viewModelScope.launch {
            _state.value = UiState.Loading
            runCatching { repository.messages() }
                .onSuccess { _state.value = UiState.Success(it) }
                .onFailure { _state.value = UiState.Error(it.message ?: "Unable to load messages.") }
        }
        viewModelScope.launch {
            _recipientsState.value = UiState.Loading
            runCatching { repository.messageRecipients() }
                .onSuccess { _recipientsState.value = UiState.Success(it) }
                .onFailure { _recipientsState.value = UiState.Error(it.message ?: "Unable to load recipients.") }
        }
        viewModelScope.launch {
            _followersState.value = UiState.Loading
            runCatching { repository.followers() }
                .onSuccess { _followersState.value = UiState.Success(it) }
                .onFailure { _followersState.value = UiState.Error(it.message ?: "Unable to load members.") }
        }
    }

    /**
     * On success it reloads all three lists, not only messages.
     */
    fun send(subject: String, message: String, recipientId: Int? = null) {
        viewModelScope.launch {
            runCatching { repository.createMessage(subject, message, recipientId) }
                .onSuccess { load() }
                .onFailure { _state.value = UiState.Error(it.message ?: "Unable to send message.") }
        }
    }

    /**
     * A failed follow is shown through followersState, replacing that list with an error.
     */
    fun follow(userId: Int) {
        viewModelScope.launch {
            runCatching { repository.follow(userId) }
                .onSuccess { load() }
                .onFailure { _followersState.value = UiState.Error(it.message ?: "Unable to follow member.") }
        }
    }
}
