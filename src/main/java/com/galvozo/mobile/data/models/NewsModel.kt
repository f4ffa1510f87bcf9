/*
 * Holds one news item as Gson reads it, and picks text from whichever of its several body fields
 * is filled.
 */
package com.galvozo.mobile.data.models

import com.google.gson.annotations.SerializedName

data class NewsModel(
    val id: Int? = null,
    val title: String? = null,
    val slug: String? = null,
    val excerpt: String? = null,
    val summary: String? = null,
    val content: String? = null,
    val body: String? = null,
    @SerializedName(value = "image", alternate = ["featured_image", "thumbnail"])
    val image: String? = null,
    @SerializedName(value = "published_at", alternate = ["created_at", "date"])
    val publishedAt: String? = null
) {
    /**
     * Returns the first non-blank of excerpt, summary, body and content; for example, a blank
     * excerpt with summary "Hi" gives "Hi", and all blank gives an empty string.
     */
    val previewText: String
        get() = listOfNotNull(excerpt, summary, body, content)
            .firstOrNull { !it.isNullOrBlank() }
            .orEmpty()

    /**
     * Searches in the reverse order, so full content wins over shorter text.
     */
    val fullText: String
        get() = listOfNotNull(content, body, summary, excerpt)
            .firstOrNull { !it.isNullOrBlank() }
            .orEmpty()
}
