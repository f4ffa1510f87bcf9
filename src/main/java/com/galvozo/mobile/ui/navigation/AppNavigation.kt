/*
 * Builds the app's navigation graph as one NavHost that starts at "splash". A single AuthViewModel
 * is created outside the host and passed to the splash, login, join and dashboard destinations, so
 * they all share its state. Most other destinations build their own view model from pamRepository
 * through ViewModelFactory, or get the repository directly. Routes with an id parse it as an Int.
 * Several routes hand off to helper destinations that return a function, which is then called with
 * the composable scope and back stack entry.
 */
package com.galvozo.mobile.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.galvozo.mobile.data.repository.AuthRepository
import com.galvozo.mobile.data.repository.PamRepository
import com.galvozo.mobile.ui.screens.AIResearchScreen
import com.galvozo.mobile.ui.screens.DistrictsScreen
import com.galvozo.mobile.ui.screens.LocalGalleryScreen
import com.galvozo.mobile.ui.screens.LocalPostsScreen
import com.galvozo.mobile.ui.screens.LoginScreen
import com.galvozo.mobile.ui.screens.MessagesScreen
import com.galvozo.mobile.ui.screens.NewsDetailScreen
import com.galvozo.mobile.ui.screens.PendingApprovalScreen
import com.galvozo.mobile.ui.screens.ReportsScreen
import com.galvozo.mobile.ui.screens.ResourcesScreen
import com.galvozo.mobile.ui.screens.SplashScreen
import com.galvozo.mobile.ui.screens.UniversitiesScreen
import com.galvozo.mobile.ui.screens.VideosScreen
import com.galvozo.mobile.viewmodel.AuthViewModel
import com.galvozo.mobile.viewmodel.HomeViewModel
import com.galvozo.mobile.viewmodel.MessagesViewModel
import com.galvozo.mobile.viewmodel.NetworkViewModel
import com.galvozo.mobile.viewmodel.NewsViewModel
import com.galvozo.mobile.viewmodel.ReportsViewModel
import com.galvozo.mobile.viewmodel.UiState
import com.galvozo.mobile.viewmodel.ViewModelFactory

@Composable
fun AppNavigation(
    authRepository: AuthRepository,
    pamRepository: PamRepository
) {
    // Remembered so the same controller and back stack survive recomposition.
    val navController = rememberNavController()
    // Requested at this level rather than inside a destination, so it belongs to the host's
    // ViewModelStoreOwner and outlives individual back stack entries.
    val authViewModel: AuthViewModel = viewModel(
        factory = ViewModelFactory {
            AuthViewModel(authRepository, pamRepository)
        }
    )

    NavHost(navController = navController, startDestination = "splash") {
        composable("splash") {
            // Collecting here makes SplashScreen recompose on every auth state change, so it can
            // decide where to go next.
            val authState by authViewModel.authState.collectAsState()
            // Leaving the splash screen removes it from the back stack
            val navigateTo = remember(navController) {
                { destination: String ->
                    navController.navigate(destination) {
                        popUpTo("splash") { inclusive = true }
                    }
                }
            }
            SplashScreen(
                authState = authState,
                onNavigate = navigateTo
            )
        }
        composable("login") {
            // Only the Loading case counts as loading; idle, success and error states all leave
            // the button usable.
            val isLoading = authViewModel.loginState.collectAsState().value is UiState.Loading
            // Keyed on navController so the lambda stays the same object across recompositions;
            // the inclusive popUpTo removes login, so pressing back from the next screen does not
            // return to it.
            val navigateTo = remember(navController) {
                { destination: String ->
                    navController.navigate(destination) {
                        popUpTo("login") { inclusive = true }
                    }
                }
            }
            // Both a successful login and the switch to "join" go through navigateTo, so login
            // leaves the back stack either way.
            LoginScreen(
                viewModel = authViewModel,
                onLogin = { phone, pin ->
                    authViewModel.login(phone, pin) {
                        // AuthViewModel.login picks the destination string and passes it to this
                        // callback after the login attempt.
                        navigateTo(it)
                    }
                },
                onGoToJoin = { navigateTo("join") },
                isLoading = isLoading
            )
        }
        composable("join") {
            JoinDestination(authViewModel, navController)(this, it)
        }
        composable("home") {
            HomeDestination(pamRepository, navController)(this, it)
        }
        composable("news") {
            NewsDestination(pamRepository, navController)(this, it)
        }
        composable(
            route = "news/{id}",
            arguments = listOf(navArgument("id") { type = NavType.IntType })
        ) { entry ->
            val id = entry.arguments?.getInt("id") ?: 0
            // The id becomes 0 if the entry has no arguments bundle; viewModel() here is scoped to
            // this back stack entry, so each opened article gets a fresh NewsViewModel.
            NewsDetailScreen(newsId = id, viewModel = viewModel(factory = ViewModelFactory { NewsViewModel(pamRepository) }))
        }
        composable("videos") {
            VideosScreen(viewModel(factory = ViewModelFactory { HomeViewModel(pamRepository) }))
        }
        composable("districts") {
            // The trailing lambda receives a network ref and pushes the detail route without
            // popping, so back returns to the districts list.
            DistrictsScreen(viewModel(factory = ViewModelFactory { NetworkViewModel(pamRepository) })) { ref ->
                navController.navigate(Routes.networkDetail(ref))
            }
        }
        composable("universities") {
            val vm: NetworkViewModel = viewModel(
                factory = ViewModelFactory { NetworkViewModel(pamRepository) }
            )
            // Remembered for the same stability reason as the login callback; the Int id goes
            // straight into the detail route.
            val onNetworkClick = remember(navController) {
                { id: Int -> navController.navigate(Routes.networkDetail(id)) }
            }
            UniversitiesScreen(
                viewModel = vm,
                onNetworkClick = onNetworkClick
            )
        }
        composable("commissions") {
            CommissionsDestination(pamRepository, navController)(this, it)
        }
        // Because the argument is typed IntType, the route only matches when the id segment parses
        // as an integer.
        composable(
            route = "network/{id}",
            arguments = listOf(navArgument("id") { type = NavType.IntType })
        ) { entry ->
            NetworkDetailDestination(pamRepository)(this, entry)
        }
        composable("dashboard") {
            // Dashboard is the one screen after login that still gets the shared authViewModel, so
            // it sees the same session state as splash and login.
            DashboardDestination(pamRepository, navController, authViewModel)(this, it)
        }
        composable("resources") {
            // This screen and the AI research screen take the repository directly instead of going
            // through a view model.
            ResourcesScreen(repository = pamRepository)
        }
        composable("reports") {
            ReportsScreen(viewModel(factory = ViewModelFactory { ReportsViewModel(pamRepository) }))
        }
        composable("messages") {
            MessagesScreen(viewModel(factory = ViewModelFactory { MessagesViewModel(pamRepository) }))
        }
        composable("ai-research") {
            AIResearchScreen(pamRepository = pamRepository)
        }
        composable("local-posts") {
            LocalPostsScreen()
        }
        composable("local-gallery") {
            LocalGalleryScreen()
        }
        composable("pending-approval") {
            PendingApprovalScreen()
        }
    }
}

/**
 * Gives the same Loading check as the login destination as an extension on any UiState; every
 * other state returns false.
 */
fun UiState<*>.isLoading(): Boolean = this is UiState.Loading
