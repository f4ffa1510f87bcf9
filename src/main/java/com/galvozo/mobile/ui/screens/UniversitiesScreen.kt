/*
 * Shows the university networks by observing the view model's universities state and passing it to
 * the shared list composable, which can retry through the same loader.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.galvozo.mobile.viewmodel.NetworkViewModel

@Composable
fun UniversitiesScreen(viewModel: NetworkViewModel, onNetworkClick: (Int) -> Unit) {
    val state by viewModel.universitiesState.collectAsState()
    // The Unit key runs the load once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.loadUniversities() }

    NetworkList(
        title = "University networks",
        subtitle = "Student communities building peace, leadership, and connection on campus.",
        state = state,
        onRetry = viewModel::loadUniversities,
        onNetworkClick = onNetworkClick
    )
}
