/*
 * Builds the app's objects once per onCreate and hands them to Compose. One API client is shared
 * by both repositories, and the navigation host gets the repositories inside the app theme.
 */
package com.galvozo.mobile

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.galvozo.mobile.data.api.ApiClient
import com.galvozo.mobile.data.repository.AuthRepository
import com.galvozo.mobile.data.repository.PamRepository
import com.galvozo.mobile.data.storage.TokenStorage
import com.galvozo.mobile.ui.navigation.AppNavigation
import com.galvozo.mobile.ui.theme.GalvoZoTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before the repositories because both of them take it.
        val api = ApiClient.create(this)
        val authRepository = AuthRepository(api, TokenStorage(applicationContext))
        val pamRepository = PamRepository(api)
        setContent {
            GalvoZoTheme {
                AppNavigation(authRepository, pamRepository)
            }
        }
    }
}
