/*
 * Wraps the auth API calls and token storage: login saves the returned token and then resolves the
 * user, logout only clears the stored token, and token changes are exposed as a flow.
 */
package com.galvozo.mobile.data.repository

import com.galvozo.mobile.data.api.ApiClient
import com.galvozo.mobile.data.api.PamApiService
import com.galvozo.mobile.data.models.LoginRequest
import com.galvozo.mobile.data.models.RegisterRequest
import com.galvozo.mobile.data.models.RegisterResponse
import com.galvozo.mobile.data.models.UserModel
import com.galvozo.mobile.data.storage.TokenStorage
import kotlinx.coroutines.flow.Flow

class AuthRepository(
    private val api: PamApiService,
    private val tokenStorage: TokenStorage
) {

    suspend fun login(username: String, password: String): UserModel {
        val response = api.login(LoginRequest(username = username, password = password))
        // A response without a token throws IllegalStateException, so no token is saved.
        val token = response.token
            ?: error("Login succeeded but no token was returned.")

        tokenStorage.saveToken(token)
        // Fall back to the profile endpoint when the login response carries no user.
        return response.user ?: ApiClient.gson.fromJson(api.me(), UserModel::class.java)
    }

    suspend fun register(request: RegisterRequest): RegisterResponse = api.register(request)

    /**
     * No server call is made; only the locally stored token is cleared.
     */
    suspend fun logout() {
        tokenStorage.clearToken()
    }

    val tokenFlow: Flow<String?> = tokenStorage.tokenFlow
}
