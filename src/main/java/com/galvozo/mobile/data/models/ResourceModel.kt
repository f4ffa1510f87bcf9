/*
 * Gson target for one resource entry; every field is nullable.
 */
package com.galvozo.mobile.data.models

import com.google.gson.annotations.SerializedName

/**
 * fileUrl accepts "file", "file_url" or "url" when reading; Gson writes it back as "file".
 */
data class ResourceModel(
    val id: Int? = null,
    val title: String? = null,
    val description: String? = null,
    @SerializedName(value = "file", alternate = ["file_url", "url"])
    val fileUrl: String? = null,
    val category: String? = null
)
