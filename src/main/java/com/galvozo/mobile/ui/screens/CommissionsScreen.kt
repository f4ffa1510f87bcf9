/*
 * Shows commission networks by observing the view model's commissions state and handing it to the
 * shared network list.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.galvozo.mobile.viewmodel.NetworkViewModel

@Composable
fun CommissionsScreen(viewModel: NetworkViewModel, onNetworkClick: (Int) -> Unit) {
    val state by viewModel.commissionsState.collectAsState()
    // Keyed on Unit, the load runs once on entering composition, not on each recomposition.
    LaunchedEffect(Unit) { viewModel.loadCommissions() }
    NetworkList("Commission networks", "National commissions coordinating focused PAM Rwanda work.", state, viewModel::loadCommissions, onNetworkClick)
}
