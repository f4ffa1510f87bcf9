/*
 * Holds one report file: its name, MIME type and raw bytes.
 */
package com.galvozo.mobile.data.models

data class ReportAttachment(
    val fileName: String,
    val mimeType: String,
    val bytes: ByteArray
)
