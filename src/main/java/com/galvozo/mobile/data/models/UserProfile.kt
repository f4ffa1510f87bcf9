/*
 * Gson target for the nested user profile; each field accepts snake_case or camelCase keys.
 */
package com.galvozo.mobile.data.models

import com.google.gson.annotations.SerializedName

/**
 * isApproved is Boolean?, so a missing key stays null rather than false.
 */
data class UserProfile(
    val role: String? = null,
    @SerializedName(value = "is_approved", alternate = ["isApproved"])
    val isApproved: Boolean? = null,
    @SerializedName(value = "network_name", alternate = ["networkName"])
    val networkName: String? = null
)
