/*
 * Shows the news screen from the view model's news state. On first composition it asks the view
 * model to load news, then shows one of three things: a loading view, an error view whose retry
 * loads again, or a list. The list holds a lead panel, then either an empty-state panel or one
 * entry per article, and each entry is given onNewsClick.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.galvozo.mobile.ui.components.ErrorView
import com.galvozo.mobile.ui.components.LoadingView
import com.galvozo.mobile.viewmodel.NewsViewModel
import com.galvozo.mobile.viewmodel.UiState

@Composable
fun NewsListScreen(
    viewModel: NewsViewModel,
    onNewsClick: (Int) -> Unit
) {
    val uiState by viewModel.newsState.collectAsState()
    // A Unit key runs this load once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadNews()
    }
    // A delegated property cannot be smart-cast, so copying it into a local lets the branches
    // below read message and data.
    val state = uiState
    when (state) {
        UiState.Loading -> {
            LoadingView(message = "Loading news...")
        }
        is UiState.Error -> {
            ErrorView(message = state.message) {
                // Retry makes the same load call as the initial effect.
                viewModel.loadNews()
            }
        }
        is UiState.Success -> {
            PamList("News") {
                val newsList = state.data
                item {
                    PamPanel("Lead Story", "Start with the latest update.") {
                        Text("Tap any story for details.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
                    }
                }
                // An empty Success list still shows the lead panel, followed by the empty-state
                // panel, not an error.
                if (newsList.isEmpty()) {
                    item {
                        PamEmptyState("No News Yet", "Published news from the portal will show here.") {
                            ToneBadge("Portal feed idle", PamAccent)
                        }
                    }
                } else {
                    // One card per article, without item keys
                    items(
                        newsList.size,
                        null,
                        ItemContentTypeAtIndex({ _: Any? -> null }, newsList)
                    ) { index -> NewsListItemContent(newsList, onNewsClick)(this, index) }
                }
            }
        }
    }
}
