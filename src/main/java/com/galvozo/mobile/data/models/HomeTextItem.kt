/*
 * Plain text entry that the home payload uses for focus areas and events.
 */
package com.galvozo.mobile.data.models

data class HomeTextItem(
    val id: Int? = null,
    val title: String? = null,
    val description: String? = null,
    val body: String? = null
)
