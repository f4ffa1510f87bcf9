/*
 * Holds one AI chat message. Every field defaults to null, and the snake_case JSON keys map to
 * camelCase properties through SerializedName.
 */
package com.galvozo.mobile.data.models

import com.google.gson.annotations.SerializedName

data class AiChatMessage(
    val id: Int? = null,
    @SerializedName("conversation_id") val conversationId: Int? = null,
    val role: String? = null,
    val content: String? = null,
    val model: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
)
