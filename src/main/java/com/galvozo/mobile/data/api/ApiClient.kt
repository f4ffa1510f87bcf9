/*
 * Builds the Retrofit client for the backend. create wires an OkHttp client that first adds the
 * stored token through AuthInterceptor and then logs each call, and binds PamApiService to baseUrl
 * using the shared gson instance. baseUrl is read again on every access, so the system property
 * only takes effect if it is set before create runs.
 */
package com.galvozo.mobile.data.api

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.galvozo.mobile.data.storage.TokenStorage
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    const val BASE_URL = "https://mobile-backend.example/"

    /** The backend's address: the system property galvozo.baseUrl, or BASE_URL when it is unset. */
    val baseUrl: String get() = System.getProperty("galvozo.baseUrl") ?: BASE_URL

    val gson: Gson = GsonBuilder()
        .create()

    fun create(context: Context): PamApiService {
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }

        // Interceptors run in the order they are added, so the logger sees each request after the
        // Authorization header has been set.
        val okHttp = OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor(TokenStorage(context.applicationContext)))
            .addInterceptor(logging)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttp)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        return retrofit.create(PamApiService::class.java)
    }
}
