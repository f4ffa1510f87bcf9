/*
 * Gson model of a message between users that accepts several key spellings for its fields.
 */
package com.galvozo.mobile.data.models

import com.google.gson.annotations.SerializedName

data class MessageModel(
    val id: Int? = null,
    val subject: String? = null,
    val message: String? = null,
    val body: String? = null,
    val sender: UserModel? = null,
    val recipient: UserModel? = null,
    @SerializedName(value = "recipient_label", alternate = ["recipientLabel"])
    val recipientLabel: String? = null,
    @SerializedName(value = "created_at", alternate = ["date"])
    val createdAt: String? = null,
    @SerializedName(value = "is_read", alternate = ["isRead"])
    val isRead: Boolean? = null
) {
    /**
     * Prefers message over body, then an empty string, so it is never null; e.g. message null and
     * body "Hi" gives "Hi".
     */
    val text: String get() = message ?: body ?: ""
}
