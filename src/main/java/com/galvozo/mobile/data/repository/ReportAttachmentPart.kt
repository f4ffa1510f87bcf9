/*
 * Converts a report attachment into a multipart form-data part under a field name the caller
 * chooses.
 */
package com.galvozo.mobile.data.repository

import com.galvozo.mobile.data.models.ReportAttachment
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

internal fun ReportAttachment.toMultipartPart(fieldName: String): MultipartBody.Part {
    // An unparseable MIME type gives a null media type, not an exception.
    val body = bytes.toRequestBody(mimeType.toMediaTypeOrNull())
    return MultipartBody.Part.createFormData(fieldName, fileName, body)
}
