/*
 * Renders the public home page from a UiState of HomeResponse: a loading view, an error view with
 * retry, or the content list. The content is an intro, a grid of six navigation tiles, then news,
 * videos, focus areas and events sections. All navigation comes in as callbacks, so the screen
 * holds no state of its own and does no loading.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvozo.mobile.data.models.HomeResponse
import com.galvozo.mobile.data.models.HomeTextItem
import com.galvozo.mobile.ui.components.ErrorView
import com.galvozo.mobile.ui.components.LoadingView
import com.galvozo.mobile.ui.components.PamCard
import com.galvozo.mobile.viewmodel.UiState
import compose.icons.FontAwesomeIcons
import compose.icons.fontawesomeicons.Solid
import compose.icons.fontawesomeicons.solid.Bullseye
import compose.icons.fontawesomeicons.solid.CalendarAlt

@Composable
fun HomeScreen(
    state: UiState<HomeResponse>,
    onRetry: () -> Unit,
    onNewsClick: () -> Unit,
    onDistrictsClick: () -> Unit,
    onUniversitiesClick: () -> Unit,
    onCommissionsClick: () -> Unit,
    onVideoClick: () -> Unit,
    onLoginClick: () -> Unit
) {
    // Each state branch replaces the whole screen; only Success shows the list.
    when (state) {
        UiState.Loading -> LoadingView("Loading home...")
        is UiState.Error -> ErrorView(state.message, onRetry)
        is UiState.Success -> PamList("PAM Rwanda") {
            item {
                ModernPageIntro(
                    title = "PAM Rwanda",
                    text = "Connecting students across Rwanda for peace, unity and leadership.",
                    badge = "Welcome",
                    icon = PamIcons.universities
                )
            }
            item {
                // Three rows of two tiles. weight(1f) on both tiles makes each take half the row
                // after the 10dp gap.
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        HomeTile("News", PamIcons.news, onNewsClick, Modifier.weight(1f))
                        HomeTile("Districts", PamIcons.districts, onDistrictsClick, Modifier.weight(1f))
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        HomeTile("Universities", PamIcons.universities, onUniversitiesClick, Modifier.weight(1f))
                        HomeTile("Commissions", PamIcons.commissions, onCommissionsClick, Modifier.weight(1f))
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        HomeTile("Videos", PamIcons.videos, onVideoClick, Modifier.weight(1f))
                        HomeTile("Login", PamIcons.login, onLoginClick, Modifier.weight(1f))
                    }
                }
            }
            val home = state.data
            item { SectionHeader("Latest news", PamIcons.news) }
            // A null section becomes an empty list, so only its header shows. Every news card
            // calls the same onNewsClick, with no article id.
            items(home.latestNews.orEmpty()) { article ->
                PamCard(Modifier.fillMaxWidth().clickable(onClick = onNewsClick)) {
                    // The date chip appears only when publishedAt is present.
                    article.publishedAt?.let { MetaChip(it) }
                    // A missing title falls back to "Untitled update".
                    Text(article.title ?: "Untitled update", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                    // The preview is trimmed to 140 characters; for example, a 300-character
                    // preview shows only its first 140.
                    Text(article.previewText.take(140), color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
            item { SectionHeader("Videos", PamIcons.videos) }
            // Every video card likewise calls onVideoClick, and its description is optional.
            items(home.videos.orEmpty()) { video ->
                PamCard(Modifier.fillMaxWidth().clickable(onClick = onVideoClick)) {
                    Text(video.title ?: "Video", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                    video.description?.let { Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant) }
                }
            }
            // Section headers show even when the list under them is empty.
            item { SectionHeader("Focus areas", FontAwesomeIcons.Solid.Bullseye) }
            items(home.focusAreas.orEmpty()) { HomeTextCard(it) }
            item { SectionHeader("Events", FontAwesomeIcons.Solid.CalendarAlt) }
            items(home.events.orEmpty()) { HomeTextCard(it) }
        }
    }
}

/**
 * A tile is a clickable PamCard holding an icon circle and a label. The caller's modifier carries
 * the row weight.
 */
@Composable
private fun HomeTile(label: String, icon: ImageVector, onClick: () -> Unit, modifier: Modifier) {
    PamCard(modifier.clickable(onClick = onClick)) {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            IconCircle(icon, 36, 16)
            Text(label, fontWeight = FontWeight.SemiBold)
        }
    }
}

/**
 * Prefers description over body. With both null, only the title shows, and the title itself
 * defaults to "PAM Rwanda".
 */
@Composable
private fun HomeTextCard(item: HomeTextItem) {
    PamCard(Modifier.fillMaxWidth()) {
        Text(item.title ?: "PAM Rwanda", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        (item.description ?: item.body)?.let { Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant) }
    }
}
