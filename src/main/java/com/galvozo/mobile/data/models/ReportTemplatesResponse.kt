/*
 * Gson target for the template listing: templates under "results", plus report type options and
 * network type names.
 */
package com.galvozo.mobile.data.models

import com.google.gson.annotations.SerializedName

/**
 * Each list stays empty when its key is missing.
 */
data class ReportTemplatesResponse(
    val results: List<ReportTemplate> = emptyList(),
    @SerializedName("report_types")
    val reportTypes: List<ReportTypeOption> = emptyList(),
    @SerializedName("network_types")
    val networkTypes: List<String> = emptyList()
)
