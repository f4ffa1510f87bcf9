/*
 * Renders the article at a lazy-list index as a full-width PamCard. A tap goes through
 * NewsArticleClick, so articles without an id ignore it, and NewsArticleCardContent draws the
 * card's body.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galvozo.mobile.data.models.NewsModel
import com.galvozo.mobile.ui.components.PamCard

// Item content: the article at an index as a card that opens it when tapped
internal class NewsListItemContent(
    internal val items: List<NewsModel>,
    internal val onNewsClick: (Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this lookup throws.
        val article = items[index]
        PamCard(Modifier.fillMaxWidth().clickable(onClick = NewsArticleClick(article, onNewsClick))) {
            NewsArticleCardContent(article)(this)
        }
    }
}
