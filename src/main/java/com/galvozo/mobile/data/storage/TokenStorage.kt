package com.galvozo.mobile.data.storage

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Keeps the auth token in shared preferences, so every instance made from the same context reads
 * the token that another saved, and it outlives the activity.
 */
class TokenStorage(context: Context) {
    private val prefs = context.getSharedPreferences("galvozo_auth", Context.MODE_PRIVATE)

    val tokenFlow: Flow<String?> = flow { emit(prefs.getString(KEY_TOKEN, null)) }

    fun saveToken(token: String) {
        prefs.edit().putString(KEY_TOKEN, token).apply()
    }

    fun clearToken() {
        prefs.edit().remove(KEY_TOKEN).apply()
    }

    private companion object {
        const val KEY_TOKEN = "token"
    }
}
