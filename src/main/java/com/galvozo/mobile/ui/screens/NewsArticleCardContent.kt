/*
 * Lays out one news article as a vertical stack with 10.dp gaps. The stack holds a cropped cover
 * image, then either a date chip or a "Latest" badge, then the title, a preview cut to 180
 * characters and a "Read More" label. The class is itself a composable function taking a
 * ColumnScope, so a caller builds it with an article and invokes it inside a card's content block.
 * It draws everything in its own Column.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.galvozo.mobile.data.models.NewsModel

// Card body: cover image, date chip or badge, title, preview and call to action
internal class NewsArticleCardContent(
    internal val article: NewsModel
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
            // The image path goes through absoluteImageUrl first. The fixed 174.dp height keeps
            // every card's image area the same size whatever the picture's shape, and Crop fills
            // that box by trimming the overflow.
            AsyncImage(
                model = absoluteImageUrl(article.image),
                contentDescription = article.title,
                modifier = Modifier.fillMaxWidth().height(174.dp).clip(RoundedCornerShape(18.dp)),
                contentScale = ContentScale.Crop
            )
            // A blank publishedAt counts as missing, so "  " shows the "Latest" badge rather than
            // an empty chip. Exactly one of the two branches below runs.
            val timeLabel = article.publishedAt?.takeIf(String::isNotBlank)
            if (timeLabel != null) {
                MetaChip(timeLabel)
            }
            if (timeLabel == null) {
                BrandBadge("Latest")
            }
            // Only a null title falls back to the placeholder; an empty title renders as empty
            // text.
            Text(article.title ?: "Untitled update", color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            // take(180) cuts by characters with no ellipsis, so a 250-character preview shows its
            // first 180 and a shorter one shows unchanged.
            Text(article.previewText.take(180), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
            // This label has no click handler of its own; in NewsListItemContent the whole card is
            // clickable.
            Text("Read More", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.Bold)
        }
    }
}
