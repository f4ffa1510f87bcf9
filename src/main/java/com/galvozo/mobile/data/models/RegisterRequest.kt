/*
 * Holds the registration request body; Gson writes first_name, last_name and membership_type in
 * snake case, and the defaults are student and STUDENT.
 */
package com.galvozo.mobile.data.models

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    val email: String,
    val username: String? = null,
    val password: String? = null,
    @SerializedName("membership_type") val membershipType: String = "student",
    val motivation: String,
    val phone: String? = null,
    val role: String = "STUDENT"
)
