/*
 * Holds one AI chat conversation as Gson reads it, with every field nullable and snake_case keys
 * mapped.
 */
package com.galvozo.mobile.data.models

import com.google.gson.annotations.SerializedName

data class AiChatConversation(
    val id: Int? = null,
    val title: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("updated_at") val updatedAt: String? = null,
)
