package com.galvozo.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.galvozo.mobile.data.repository.PamRepository
import com.galvozo.mobile.ui.screens.CommissionsScreen
import com.galvozo.mobile.viewmodel.NetworkViewModel
import com.galvozo.mobile.viewmodel.ViewModelFactory

internal class AppNavigationAppNavigationClosure1x1x11(
    private val pamRepository: PamRepository,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry) {
        val factory = ViewModelFactory { NetworkViewModel(pamRepository) }
        val vm: NetworkViewModel = viewModel(factory = factory)
        CommissionsScreen(vm) { id ->
            navController.navigate(Routes.networkDetail(id))
        }
    }
}
