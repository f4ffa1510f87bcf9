/*
 * Renders the commissions route. It gets a NetworkViewModel for the back stack entry and opens the
 * network detail route when a commission is tapped.
 */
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

internal class CommissionsDestination(
    private val pamRepository: PamRepository,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // viewModel() reuses a model already stored for this entry. The factory lambda runs only
        // when none exists yet.
        val vm: NetworkViewModel = viewModel(factory = ViewModelFactory { NetworkViewModel(pamRepository) })
        CommissionsScreen(vm) { id ->
            navController.navigate(Routes.networkDetail(id))
        }
    }
}
