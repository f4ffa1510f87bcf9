/*
 * Shows JoinScreen with the AuthViewModel given at construction and navigates to the login route
 * when JoinScreen calls onLogin.
 */
package com.galvozo.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.galvozo.mobile.ui.screens.JoinScreen
import com.galvozo.mobile.viewmodel.AuthViewModel

/** Content of the join route; leads on to the login screen. */
class JoinDestination(
    private val authViewModel: AuthViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // No ViewModel is created here, so the join screen sees whatever state the caller's
        // AuthViewModel instance already holds.
        JoinScreen(
            viewModel = authViewModel,
            onLogin = { navController.navigate("login") }
        )
    }
}
