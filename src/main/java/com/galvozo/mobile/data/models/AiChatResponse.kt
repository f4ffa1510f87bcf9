/*
 * Groups a chat reply: its conversation, one message, and a list of messages.
 */
package com.galvozo.mobile.data.models

data class AiChatResponse(
    val conversation: AiChatConversation? = null,
    val message: AiChatMessage? = null,
    val messages: List<AiChatMessage> = emptyList(),
)
