/*
 * Immutable state for the AI chat screen; AiChatViewModel replaces it with copies, and a null id
 * means no conversation is open.
 */
package com.galvozo.mobile.viewmodel

import com.galvozo.mobile.data.models.AiChatConversation
import com.galvozo.mobile.data.models.AiChatMessage

data class AiChatUiState(
    val conversations: List<AiChatConversation> = emptyList(),
    val messages: List<AiChatMessage> = emptyList(),
    val activeConversationId: Int? = null,
    val isSending: Boolean = false,
    val error: String? = null
)
