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
import com.galvozo.mobile.ui.screens.CommissionsScreen
import com.galvozo.mobile.ui.screens.DashboardScreen
import com.galvozo.mobile.ui.screens.DistrictsScreen
import com.galvozo.mobile.ui.screens.JoinScreen
import com.galvozo.mobile.ui.screens.LocalGalleryScreen
import com.galvozo.mobile.ui.screens.LocalPostsScreen
import com.galvozo.mobile.ui.screens.LoginScreen
import com.galvozo.mobile.ui.screens.MainScreen
import com.galvozo.mobile.ui.screens.MessagesScreen
import com.galvozo.mobile.ui.screens.NetworkDetailScreen
import com.galvozo.mobile.ui.screens.NewsDetailScreen
import com.galvozo.mobile.ui.screens.NewsScreen
import com.galvozo.mobile.ui.screens.PendingApprovalScreen
import com.galvozo.mobile.ui.screens.ReportsScreen
import com.galvozo.mobile.ui.screens.ResourcesScreen
import com.galvozo.mobile.ui.screens.SplashScreen
import com.galvozo.mobile.ui.screens.UniversitiesScreen
import com.galvozo.mobile.ui.screens.VideosScreen
import com.galvozo.mobile.viewmodel.AuthViewModel
import com.galvozo.mobile.viewmodel.NetworkViewModel
import com.galvozo.mobile.viewmodel.UiState
import com.galvozo.mobile.viewmodel.ViewModelFactory

@Composable
fun AppNavigation(
    authRepository: AuthRepository,
    pamRepository: PamRepository
) {
    val navController = rememberNavController()
    val authViewModel: AuthViewModel = viewModel(
        factory = ViewModelFactory {
            AuthViewModel(authRepository, pamRepository)
        }
    )

    NavHost(navController = navController, startDestination = "splash") {
        composable("splash") {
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
            val isLoading = (authViewModel.loginState.collectAsState().value as? UiState.Loading) != null
            val navigateTo = remember(navController) {
                { destination: String ->
                    navController.navigate(destination) {
                        popUpTo("login") { inclusive = true }
                    }
                }
            }
            LoginScreen(
                viewModel = authViewModel,
                onLogin = { phone, pin ->
                    authViewModel.login(phone, pin) {
                        navigateTo(it)
                    }
                },
                onGoToJoin = { navigateTo("join") },
                isLoading = isLoading
            )
        }
        composable("join") {
            val isLoading = (authViewModel.registerState.collectAsState().value as? UiState.Loading) != null
            val navigateTo = remember(navController) {
                { destination: String ->
                    navController.navigate(destination) {
                        popUpTo("login") { inclusive = true }
                    }
                }
            }
            JoinScreen(
                viewModel = authViewModel,
                onRegister = { payload, pin ->
                    authViewModel.register(payload, pin) {
                        navigateTo(it)
                    }
                },
                onGoToLogin = { navigateTo("login") },
                isLoading = isLoading
            )
        }
        composable("home") {
            MainScreen(pamRepository = pamRepository) { navController.navigate(it) }
        }
        composable("news") {
            NewsScreen(pamRepository = pamRepository) { id ->
                navController.navigate(Routes.newsDetail(id))
            }
        }
        composable(
            route = "news/{id}",
            arguments = listOf(navArgument("id") { type = NavType.IntType })
        ) { entry ->
            val id = entry.arguments?.getInt("id") ?: 0
            NewsDetailScreen(newsId = id, pamRepository = pamRepository)
        }
        composable("videos") {
            VideosScreen(pamRepository = pamRepository)
        }
        composable("districts") {
            DistrictsScreen(pamRepository = pamRepository) { ref ->
                navController.navigate(Routes.districtDetail(ref))
            }
        }
        composable("universities") {
            val vm: NetworkViewModel = viewModel(
                factory = ViewModelFactory { NetworkViewModel(pamRepository) }
            )
            val onNetworkClick = remember(navController) {
                { id: Int -> navController.navigate(Routes.networkDetail(id)) }
            }
            UniversitiesScreen(
                viewModel = vm,
                onNetworkClick = onNetworkClick
            )
        }
        composable("commissions") {
            CommissionsScreen(pamRepository = pamRepository) { key ->
                navController.navigate(Routes.commissionDetail(key))
            }
        }
        composable(
            route = "network/{id}",
            arguments = listOf(navArgument("id") { type = NavType.IntType })
        ) { entry ->
            val id = entry.arguments?.getInt("id") ?: 0
            NetworkDetailScreen(networkId = id, pamRepository = pamRepository)
        }
        composable("dashboard") {
            DashboardScreen(
                pamRepository = pamRepository,
                onNavigate = { navController.navigate(it) },
                onLogout = {
                    authViewModel.logout()
                    navController.navigate("login") {
                        popUpTo("dashboard") { inclusive = true }
                    }
                }
            )
        }
        composable("resources") {
            ResourcesScreen(pamRepository = pamRepository)
        }
        composable("reports") {
            ReportsScreen(pamRepository = pamRepository)
        }
        composable("messages") {
            MessagesScreen(pamRepository = pamRepository)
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

fun UiState<*>.isLoading(): Boolean = this is UiState.Loading
