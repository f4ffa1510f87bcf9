/*
 * Renders the dashboard route and wires each dashboard action to a navigation call. The dashboard
 * model comes from the factory. The AuthViewModel comes in through the constructor, so logout acts
 * on that shared instance.
 */
package com.galvozo.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.galvozo.mobile.data.repository.PamRepository
import com.galvozo.mobile.ui.screens.DashboardScreen
import com.galvozo.mobile.viewmodel.AuthViewModel
import com.galvozo.mobile.viewmodel.DashboardViewModel
import com.galvozo.mobile.viewmodel.ViewModelFactory

internal class DashboardDestination(
    private val pamRepository: PamRepository,
    private val navController: NavHostController,
    private val authViewModel: AuthViewModel
) {
    @Composable
    operator fun invoke(animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val vm: DashboardViewModel = viewModel(factory = ViewModelFactory { DashboardViewModel(pamRepository) })
        // The nine callbacks are passed by position, so their order must follow DashboardScreen's
        // parameter order. Swapping two would send a tap to the wrong route.
        DashboardScreen(
            vm,
            { navController.navigate("resources") },
            { navController.navigate("reports") },
            { navController.navigate("messages") },
            { navController.navigate("ai-research") },
            { navController.navigate("commissions") },
            { navController.navigate("local-posts") },
            { navController.navigate("local-gallery") },
            { navController.navigate("pending-approval") },
            {
                // Logout is requested before the app leaves for the login route.
                authViewModel.logout()
                // Clear the whole back stack before showing the login screen
                navController.navigate("login") { popUpTo(0) }
            }
        )
    }
}
