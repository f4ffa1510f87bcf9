/*
 * Gson target for one report template, with snake_case JSON keys mapped to camelCase properties.
 */
package com.galvozo.mobile.data.models

import com.google.gson.annotations.SerializedName

/**
 * Since every parameter has a default, suggestedFor stays an empty list when its key is absent.
 */
data class ReportTemplate(
    @SerializedName("report_type")
    val reportType: String? = null,
    val label: String? = null,
    @SerializedName("title_template")
    val titleTemplate: String? = null,
    @SerializedName("body_template")
    val bodyTemplate: String? = null,
    @SerializedName("suggested_for")
    val suggestedFor: List<String> = emptyList()
)
