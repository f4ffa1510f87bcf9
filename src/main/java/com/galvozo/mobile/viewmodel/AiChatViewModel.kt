/*
 * Drives the AI chat screen: each action calls the repository in a viewModelScope coroutine and
 * publishes the result as a copied AiChatUiState through state. openConversation records the
 * active id that send then passes along, and construction loads the conversation list. Failures
 * keep prior data and only set error, from the exception message or a fixed fallback.
 */
package com.galvozo.mobile.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvozo.mobile.data.models.AiChatMessage
import com.galvozo.mobile.data.repository.PamRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AiChatViewModel(private val repository: PamRepository) : ViewModel() {
    private val _state = MutableStateFlow(AiChatUiState())
    val state: StateFlow<AiChatUiState> = _state.asStateFlow()

    init {
        loadConversations()
    }

    /**
     * On failure the previously loaded conversations stay.
     */
    fun loadConversations() {
        viewModelScope.launch {
            runCatching { repository.aiChats() }
                .onSuccess { _state.value = _state.value.copy(conversations = it, error = null) }
                .onFailure { _state.value = _state.value.copy(error = it.message ?: "Unable to load AI chats.") }
        }
    }

    fun openConversation(id: Int) {
        viewModelScope.launch {
            runCatching { repository.aiChatDetail(id) }
                .onSuccess { detail ->
                    _state.value = _state.value.copy(messages = detail.messages, activeConversationId = id, error = null)
                }
                .onFailure { _state.value = _state.value.copy(error = it.message ?: "Unable to open this AI chat.") }
        }
    }

    fun send(message: String) {
        val text = message.trim()
        // Blank input and a send already in flight are ignored, so double taps do not post twice.
        if (text.isBlank() || _state.value.isSending) return
        viewModelScope.launch {
            // Shown right away, before the server replies
            val optimistic = AiChatMessage(role = "user", content = text)
            _state.value = _state.value.copy(
                messages = _state.value.messages + optimistic,
                isSending = true,
                error = null
            )

            // Passes null when no conversation is open yet.
            runCatching { repository.sendAiChat(text, _state.value.activeConversationId) }
                .onSuccess { response ->
                    val conversationId = response.conversation?.id ?: _state.value.activeConversationId
                    // A non-empty server list replaces local messages; otherwise the reply, if
                    // non-null, is appended after the optimistic message.
                    val messages = response.messages.ifEmpty { _state.value.messages + listOfNotNull(response.message) }
                    _state.value = _state.value.copy(
                        isSending = false,
                        activeConversationId = conversationId,
                        messages = messages,
                        error = null
                    )
                    // Reloads the list to reflect this exchange.
                    loadConversations()
                }
                .onFailure {
                    // The optimistic message stays shown; only the sending flag and error change.
                    _state.value = _state.value.copy(isSending = false, error = it.message ?: "Unable to send AI message.")
                }
        }
    }
}
