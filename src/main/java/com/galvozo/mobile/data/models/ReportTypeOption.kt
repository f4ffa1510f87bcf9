/*
 * One selectable report type: a value paired with its display label.
 */
package com.galvozo.mobile.data.models

data class ReportTypeOption(
    val value: String? = null,
    val label: String? = null
)
