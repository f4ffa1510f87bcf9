/*
 * Video record as parsed by Gson from JSON.
 */
package com.galvozo.mobile.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null; the URL is read from any of three JSON keys and the thumbnail from
 * either of two.
 */
data class VideoModel(
    val id: Int? = null,
    val title: String? = null,
    val description: String? = null,
    @SerializedName(value = "youtube_url", alternate = ["url", "video_url"])
    val youtubeUrl: String? = null,
    @SerializedName(value = "thumbnail", alternate = ["image"])
    val thumbnail: String? = null
)
