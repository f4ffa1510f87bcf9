/*
 * Gson target for a user, with an optional nested profile and a derived display name.
 */
package com.galvozo.mobile.data.models

import com.google.gson.annotations.SerializedName

data class UserModel(
    val id: Int? = null,
    val username: String? = null,
    val email: String? = null,
    @SerializedName(value = "first_name", alternate = ["firstName"])
    val firstName: String? = null,
    @SerializedName(value = "last_name", alternate = ["lastName"])
    val lastName: String? = null,
    val profile: UserProfile? = null
) {
    val displayName: String
        get() {
            // Skips null parts, so firstName "Ann" with no lastName gives "Ann" without a trailing
            // space.
            val name = listOfNotNull(firstName, lastName).joinToString(" ")
            // Falls back to username, or "" if that is null, when the joined name is blank.
            return if (name.isBlank()) username.orEmpty() else name
        }
}
