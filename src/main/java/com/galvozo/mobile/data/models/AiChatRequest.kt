/*
 * Chat message to send. By default Gson leaves a null conversation_id out of the JSON.
 */
package com.galvozo.mobile.data.models

import com.google.gson.annotations.SerializedName

data class AiChatRequest(
    @SerializedName("conversation_id") val conversationId: Int? = null,
    val message: String,
)
