/*
 * Login reply carrying the auth token and the signed-in user.
 */
package com.galvozo.mobile.data.models

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName(value = "token", alternate = ["key", "auth_token"])
    val token: String? = null,
    val user: UserModel? = null
)
