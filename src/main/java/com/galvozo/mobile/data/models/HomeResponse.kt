/*
 * Gson model of the home screen payload, grouping news, videos, focus areas and events into lists.
 */
package com.galvozo.mobile.data.models

import com.google.gson.annotations.SerializedName

data class HomeResponse(
    @SerializedName(value = "latest_news", alternate = ["news", "articles"])
    val latestNews: List<NewsModel>? = emptyList(),
    val videos: List<VideoModel>? = emptyList(),
    @SerializedName(value = "focus_areas", alternate = ["focusAreas"])
    val focusAreas: List<HomeTextItem>? = emptyList(),
    val events: List<HomeTextItem>? = emptyList()
)
