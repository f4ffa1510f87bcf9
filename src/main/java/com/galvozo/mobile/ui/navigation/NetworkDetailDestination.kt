/*
 * Renders the network detail route, reading the network id from the back stack entry's arguments.
 */
package com.galvozo.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry

import com.galvozo.mobile.data.repository.PamRepository
import com.galvozo.mobile.ui.screens.NetworkDetailScreen
import com.galvozo.mobile.viewmodel.NetworkViewModel
import com.galvozo.mobile.viewmodel.ViewModelFactory

internal class NetworkDetailDestination(
    private val pamRepository: PamRepository
) {
    @Composable
    operator fun invoke(animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // This entry gets its own NetworkViewModel, separate from the one used by the list
        // screen's entry.
        val vm: NetworkViewModel = viewModel(factory = ViewModelFactory { NetworkViewModel(pamRepository) })
        // If the entry has no arguments bundle, id 0 is passed to the screen.
        NetworkDetailScreen(
            vm,
            backStackEntry.arguments?.getInt("id") ?: 0
        )
    }
}
