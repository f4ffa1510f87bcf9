/*
 * Adds the saved token as an Authorization header on each outgoing request. When the stored token
 * is null or blank, the request goes out unchanged.
 */
package com.galvozo.mobile.data.api

import com.galvozo.mobile.data.storage.TokenStorage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(
    private val tokenStorage: TokenStorage,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // runBlocking waits for the first token the flow emits, which blocks OkHttp's calling
        // thread until storage answers.
        val token = runBlocking { tokenStorage.tokenFlow.first() }
        val request = chain.request().newBuilder().apply {
            if (!token.isNullOrBlank()) {
                header("Authorization", "Token $token")
            }
        }.build()
        return chain.proceed(request)
    }
}
