/*
 * Holds the registration reply: an optional detail message, an application id and a user.
 */
package com.galvozo.mobile.data.models

import com.google.gson.annotations.SerializedName

data class RegisterResponse(
    val detail: String? = null,
    @SerializedName("application_id") val applicationId: Int? = null,
    val user: UserModel? = null
)
