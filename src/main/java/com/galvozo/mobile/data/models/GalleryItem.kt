/*
 * Describes one gallery entry read by Gson, with every field nullable.
 */
package com.galvozo.mobile.data.models

import com.google.gson.annotations.SerializedName

data class GalleryItem(
    val id: Int? = null,
    val title: String? = null,
    @SerializedName("image", alternate = ["photo"]) val image: String? = null,
    val caption: String? = null
)
