/*
 * Holds one network's details and its news posts and gallery items, as Gson maps them from JSON;
 * every field is nullable.
 */
package com.galvozo.mobile.data.models

import com.google.gson.annotations.SerializedName

/**
 * The headName field is read from head_name, or from head or leader instead.
 */
data class NetworkModel(
    val id: Int? = null,
    val name: String? = null,
    val type: String? = null,
    val location: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val description: String? = null,
    @SerializedName(value = "head_name", alternate = ["head", "leader"])
    val headName: String? = null,
    val posts: List<NewsModel>? = emptyList(),
    val gallery: List<GalleryItem>? = emptyList()
)
