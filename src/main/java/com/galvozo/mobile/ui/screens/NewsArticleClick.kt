package com.galvozo.mobile.ui.screens

import com.galvozo.mobile.data.models.NewsModel

// Opens the article only when it has an id
internal class NewsArticleClick(
    internal val article: NewsModel,
    internal val onNewsClick: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        val id = article.id
        if (id != null) {
            onNewsClick(id)
        }
    }
}
