/*
 * Renders the video tab from HomeViewModel's videosState, switching between a loading view, an
 * error view whose retry calls viewModel.load, and a list of cards. Each card shows a cropped
 * thumbnail, a title and a description, and opens the item's youtubeUrl with an ACTION_VIEW intent
 * when tapped.
 */
package com.galvozo.mobile.ui.screens

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.galvozo.mobile.ui.components.ErrorView
import com.galvozo.mobile.ui.components.LoadingView
import com.galvozo.mobile.viewmodel.HomeViewModel
import com.galvozo.mobile.viewmodel.UiState

@Composable
fun VideosScreen(viewModel: HomeViewModel) {
    // collectAsState recomposes the screen each time videosState emits a new value.
    val state by viewModel.videosState.collectAsState()
    // Binding the value to current lets the Error and Success branches smart-cast it, which the
    // delegated state property does not allow.
    when (val current = state) {
        UiState.Loading -> LoadingView("Loading videos...")
        is UiState.Error -> ErrorView(current.message, viewModel::load)
        is UiState.Success -> PamList("Videos") {
            item { }
            // An empty data list produces one blank entry instead of cards, so nothing tells the
            // user the list is empty.
            if (current.data.isEmpty()) item { } else items(current.data) { item ->
                val url = item.youtubeUrl
                // The context is captured here because the onClick lambda below cannot read
                // composition locals.
                val context = LocalContext.current
                // When the item has no video address, or no app can open it, tapping the card does nothing.
                OutlinedCard(modifier = Modifier.fillMaxWidth(), onClick = { url?.let { try { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) } catch (e: ActivityNotFoundException) { } } }) {
                    Column {
                        // The fixed 190dp height with Crop fills the card width and trims any
                        // overflow of the thumbnail.
                        AsyncImage(model = absoluteImageUrl(item.thumbnail), contentDescription = item.title, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxWidth().height(190.dp))
                        Column(Modifier.padding(16.dp)) {
                            // A null title or description falls back to generic text.
                            Text(item.title ?: "YouTube video", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
                            Text(item.description ?: "Tap to watch on YouTube.", style = MaterialTheme.typography.bodyMedium)
                        }
                    }
                }
            }
        }
    }
}
