/*
 * Shows one news article, chosen by id, from the view model's detail state. While loading it shows
 * a spinner. On error it shows a view whose retry reloads the same id. On success it shows a
 * scrollable card with the image, an optional date chip, the title and the body text.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.galvozo.mobile.ui.components.ErrorView
import com.galvozo.mobile.ui.components.LoadingView
import com.galvozo.mobile.ui.components.PamCard
import com.galvozo.mobile.viewmodel.NewsViewModel
import com.galvozo.mobile.viewmodel.UiState

@Composable
fun NewsDetailScreen(viewModel: NewsViewModel, newsId: Int) {
    // collectAsState with no initial value reads the flow's current value, and every new emission
    // recomposes the screen.
    val current by viewModel.detailState.collectAsState()
    // Keyed on newsId, so it runs once on entry and again only when the id changes, not on every
    // recomposition.
    LaunchedEffect(newsId) { viewModel.loadDetail(newsId) }
    // Copying into a local val lets the branches smart-cast; the delegated property itself cannot
    // be smart-cast.
    when (val state = current) {
        UiState.Loading -> LoadingView("Loading article...")
        is UiState.Error -> ErrorView(state.message) { viewModel.loadDetail(newsId) }
        is UiState.Success -> PamScreen("News detail") { padding ->
            Column(
                modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                PamCard {
                    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
                        AsyncImage(
                            model = absoluteImageUrl(state.data.image),
                            contentDescription = state.data.title,
                            modifier = Modifier.fillMaxWidth().height(236.dp).clip(RoundedCornerShape(20.dp)),
                            contentScale = ContentScale.Crop,
                        )
                        // The chip is left out entirely when publishedAt is null.
                        state.data.publishedAt?.let { MetaChip(it) }
                        Text(state.data.title ?: "Untitled update", color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
                        // Empty or whitespace-only text falls back to the placeholder message.
                        Text(state.data.fullText.ifBlank { "No story content was returned." }, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyLarge)
                    }
                }
            }
        }
    }
}
