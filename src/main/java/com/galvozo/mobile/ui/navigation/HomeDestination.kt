/*
 * Builds the home screen for its route: a HomeViewModel is fetched from the current ViewModel
 * store, its home state is observed as Compose state, and HomeScreen gets that state plus
 * callbacks that either reload data or navigate to a fixed route string on the NavHostController.
 */
package com.galvozo.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.galvozo.mobile.data.repository.PamRepository
import com.galvozo.mobile.ui.screens.HomeScreen
import com.galvozo.mobile.viewmodel.HomeViewModel
import com.galvozo.mobile.viewmodel.ViewModelFactory

/** Content of the home route. */
class HomeDestination(
    private val pamRepository: PamRepository,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The factory lambda runs only when the owning ViewModel store holds no HomeViewModel yet,
        // so recompositions reuse one instance and its loaded data.
        val viewModel: HomeViewModel = viewModel(
            factory = ViewModelFactory {
                HomeViewModel(pamRepository)
            }
        )
        // Delegated read: each new homeState value recomposes this function with the latest state.
        val state by viewModel.homeState.collectAsState()
        HomeScreen(
            state = state,
            onRetry = viewModel::load,
            onNewsClick = { navController.navigate("news") },
            onDistrictsClick = { navController.navigate("districts") },
            onUniversitiesClick = { navController.navigate("universities") },
            onCommissionsClick = { navController.navigate("commissions") },
            onVideoClick = { navController.navigate("videos") },
            onLoginClick = { navController.navigate("login") }
        )
    }
}
