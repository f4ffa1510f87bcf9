/*
 * Renders the detail page for one network from the view model's detail state. The screen collects
 * `detailState`, asks the view model to load the given id, and shows a loading view, an error view
 * with retry, or the content list. On success the list holds an intro, a profile card, and gallery
 * cards when the network has gallery entries.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvozo.mobile.data.models.NetworkModel
import com.galvozo.mobile.ui.components.ErrorView
import com.galvozo.mobile.ui.components.LoadingView
import com.galvozo.mobile.ui.components.PamCard
import com.galvozo.mobile.viewmodel.NetworkViewModel
import com.galvozo.mobile.viewmodel.UiState
import compose.icons.FontAwesomeIcons
import compose.icons.fontawesomeicons.Solid
import compose.icons.fontawesomeicons.solid.Images
import compose.icons.fontawesomeicons.solid.NetworkWired

@Composable
fun NetworkDetailScreen(viewModel: NetworkViewModel, networkId: Int) {
    val state by viewModel.detailState.collectAsState()
    // Keyed on `networkId`, so the load runs on first composition and again only when the id
    // changes, not on every recomposition; retry from the error view calls `loadDetail` directly.
    LaunchedEffect(networkId) { viewModel.loadDetail(networkId) }
    // Binding the delegated `state` to a local `current` lets the `is` branches smart-cast it to
    // `Error` or `Success`.
    when (val current = state) {
        UiState.Loading -> LoadingView("Loading network...")
        is UiState.Error -> ErrorView(current.message) { viewModel.loadDetail(networkId) }
        is UiState.Success -> PamList(title = current.data.name ?: "Network") {
            item {
                ModernPageIntro(
                    title = current.data.name ?: "PAM network",
                    text = current.data.description?.take(120) ?: "A local PAM Rwanda community for students and members.",
                    badge = current.data.type ?: "Network",
                    icon = FontAwesomeIcons.Solid.NetworkWired
                )
            }
            item {
                PamCard {
                    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        BrandBadge(current.data.type ?: "PAM Network")
                        Text("Network profile", color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                        // Blank or whitespace-only descriptions render nothing instead of an empty
                        // text line.
                        current.data.description?.takeIf { it.isNotBlank() }?.let {
                            Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        }
                        // Chips appear in the order location, email, phone, and null fields are
                        // skipped; an empty string still produces a chip.
                        listOfNotNull(current.data.location, current.data.email, current.data.phone).forEach {
                            MetaChip(it)
                        }
                    }
                }
            }
            // The header and gallery cards appear only when the gallery is neither null nor empty.
            if (!current.data.gallery.isNullOrEmpty()) {
                item { SectionHeader("Activity gallery", FontAwesomeIcons.Solid.Images) }
                items(current.data.gallery.orEmpty()) { item ->
                    PamCard {
                        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                            // The image is shown only when `swipeImageModels` returns a non-null
                            // value; otherwise the card has just its title and caption.
                            swipeImageModels(item.image)?.let {
                                PamSwipeImage(urls = it, contentDescription = item.title ?: "Gallery image", modifier = Modifier.fillMaxWidth())
                            }
                            Text(item.title ?: "Gallery activity", fontWeight = FontWeight.SemiBold)
                            item.caption?.takeIf { it.isNotBlank() }?.let {
                                Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant)
                            }
                        }
                    }
                }
            }
        }
    }
}
