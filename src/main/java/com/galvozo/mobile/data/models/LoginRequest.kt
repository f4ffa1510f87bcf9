/*
 * Holds the username and password pair sent when a member logs in.
 */
package com.galvozo.mobile.data.models

data class LoginRequest(
    val username: String,
    val password: String
)
