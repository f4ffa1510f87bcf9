/*
 * Fetches resources from the repository and renders them as a list, switching between loading,
 * error and success views from one remembered state. A launched effect triggers the first load,
 * and the error view's retry calls the same load function, which sets the state back to loading
 * before each fetch.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.galvozo.mobile.data.models.ResourceModel
import com.galvozo.mobile.data.repository.PamRepository
import com.galvozo.mobile.ui.components.ErrorView
import com.galvozo.mobile.ui.components.LoadingView
import com.galvozo.mobile.ui.components.PamCard
import com.galvozo.mobile.viewmodel.UiState
import kotlinx.coroutines.launch

@Composable
fun ResourcesScreen(repository: PamRepository) {
    // Starts as Loading so the first frame shows the loading view before any fetch completes.
    var state by remember { mutableStateOf<UiState<List<ResourceModel>>>(UiState.Loading) }
    val scope = rememberCoroutineScope()

    // Loads in the composition scope so a retry outlives the initial effect.
    fun load() {
        scope.launch {
            state = UiState.Loading
            state = try {
                UiState.Success(repository.resources())
            } catch (error: Throwable) {
                // An exception whose message is null falls back to this fixed text.
                UiState.Error(error.message ?: "Unable to load resources.")
            }
        }
    }

    // The Unit key runs the initial load once per entry into composition, not on recomposition.
    LaunchedEffect(Unit) { load() }

    when (val current = state) {
        UiState.Loading -> LoadingView("Loading resources...")
        is UiState.Error -> ErrorView(current.message) {
            load()
        }

        is UiState.Success -> PamList("Resources") {
            item {
                Text("Browse the available resources.")
            }
            // An empty list still shows the header line, followed by this notice.
            if (current.data.isEmpty()) {
                item {
                    Text("No resources available yet.")
                }
            }
            items(current.data) { resource ->
                PamCard {
                    Text(resource.title.orEmpty())
                    Text(resource.category.orEmpty())
                }
            }
        }
    }
}
