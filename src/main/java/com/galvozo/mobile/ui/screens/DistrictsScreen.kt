/*
 * Shows the district network list and loads it when the screen enters composition.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.galvozo.mobile.viewmodel.NetworkViewModel

@Composable
fun DistrictsScreen(viewModel: NetworkViewModel, onNetworkClick: (Int) -> Unit) {
    val state by viewModel.districtsState.collectAsState()
    // Keyed on Unit, so it runs once each time the screen enters composition, not on
    // recomposition. Retry calls the same loader.
    LaunchedEffect(Unit) { viewModel.loadDistricts() }

    NetworkList(
        title = "District networks",
        subtitle = "Local communities carrying peace and unity work into every district.",
        state = state,
        onRetry = viewModel::loadDistricts,
        onNetworkClick = onNetworkClick
    )
}
