/*
 * Gson target for one report; absent JSON keys leave fields null.
 */
package com.galvozo.mobile.data.models

import com.google.gson.annotations.SerializedName

/**
 * createdAt is read from "created_at" or "date" and kept as an unparsed string.
 */
data class ReportModel(
    val id: Int? = null,
    val title: String? = null,
    val description: String? = null,
    val status: String? = null,
    @SerializedName(value = "created_at", alternate = ["date"])
    val createdAt: String? = null
)
