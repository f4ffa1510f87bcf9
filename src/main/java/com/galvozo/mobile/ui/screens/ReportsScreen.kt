/*
 * Shows the reports screen: a loading or error view until the view model's report state succeeds,
 * then a list with an intro, a report-creation form, an empty-list notice and one row per report.
 * The form's values (type, title, description, attachment and attachment error) live in remembered
 * state holders created here and handed to ReportsScreenItem, so they survive recomposition. A
 * picked file goes from the system document picker through readReportAttachment, which copies its
 * name, MIME type and bytes into a ReportAttachment. The template chooser draws the view model's
 * template state and passes selection and "use" actions back through callbacks.
 */
package com.galvozo.mobile.ui.screens

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState
import com.galvozo.mobile.data.models.ReportAttachment
import com.galvozo.mobile.data.models.ReportTemplate
import com.galvozo.mobile.data.models.ReportTemplatesResponse
import com.galvozo.mobile.ui.components.ErrorView
import com.galvozo.mobile.ui.components.LoadingView
import com.galvozo.mobile.viewmodel.ReportsViewModel
import com.galvozo.mobile.viewmodel.UiState

@Composable
fun ReportsScreen(viewModel: ReportsViewModel) {
    val state by viewModel.state.collectAsState()
    // Kept as a State object rather than delegated, so ReportsScreenItem receives the holder
    // itself instead of a value captured at this composition.
    val templatesState = viewModel.templatesState.collectAsState()
    val context = LocalContext.current
    // The starting type is compared with each template's reportType in ReportTemplateChooser to
    // decide which chip is selected.
    val reportType = remember { mutableStateOf("ACTIVITY") }
    val title = remember { mutableStateOf("") }
    val description = remember { mutableStateOf("") }
    val attachment = remember { mutableStateOf<ReportAttachment?>(null) }
    val attachmentError = remember { mutableStateOf<String?>(null) }
    // The picker returns a null Uri when the user cancels, and in that case the current attachment
    // and error are left unchanged.
    val attachmentPicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri ?: return@rememberLauncherForActivityResult
        // Any exception thrown while reading, including the IllegalStateException for an
        // unreadable stream, becomes the error text, and a successful read clears an earlier
        // error.
        runCatching { context.readReportAttachment(uri) }
            .onSuccess {
                attachment.value = it
                attachmentError.value = null
            }
            .onFailure { attachmentError.value = it.message ?: "Could not attach that file." }
    }
    when (val current = state) {
        UiState.Loading -> LoadingView("Loading reports...")
        is UiState.Error -> ErrorView(current.message, { viewModel.load() })
        is UiState.Success -> {
            PamList(title = "Reports") {
                item {
                    ReportsIntro()
                }
                item {
                    with(ReportsScreenItem(
                        picker = attachmentPicker,
                        viewModel = viewModel,
                        templatesState = templatesState,
                        reportType = reportType,
                        title = title,
                        description = description,
                        attachment = attachment,
                        attachmentError = attachmentError,
                    )) { Content() }
                }
                // With no reports, the intro and the form are still shown above the notice.
                if (current.data.isEmpty()) {
                    item {
                        NoReports()
                    }
                }
                items(current.data) { report ->
                    ReportRow(report)
                }
            }
        }
    }
}

@Composable
internal fun ReportTemplateChooser(
    state: UiState<ReportTemplatesResponse>,
    selectedType: String,
    onSelect: (ReportTemplate) -> Unit,
    onUseTemplate: (ReportTemplate) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
        Text("Report type", color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.labelLarge)
        when (state) {
            UiState.Loading -> Text("Loading templates...", color = MaterialTheme.colorScheme.onSurfaceVariant)
            is UiState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
            is UiState.Success -> {
                val templates = state.data.results
                // If no template matches the selected type, the first template is used for the
                // action row. For example, with selectedType "ACTIVITY" and templates of other
                // types, the first one appears there while no chip is marked selected. An empty
                // result list gives null, and the row is omitted.
                val selectedTemplate = templates.firstOrNull { it.reportType == selectedType } ?: templates.firstOrNull()
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(templates) { template ->
                        TemplateChip(template = template, selected = template.reportType == selectedType, onClick = { onSelect(template) })
                    }
                }
                selectedTemplate?.let { template ->
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                        // When the template has no label, the selected type string is shown
                        // instead.
                        MetaChip(template.label ?: selectedType, Modifier.weight(1f))
                        ActionButton("Use template", { onUseTemplate(template) }, modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

/**
 * Reads the whole picked file into memory. The MIME type falls back to application/octet-stream.
 * The name falls back to "report-attachment" when the query returns no cursor, no row, or no
 * display-name column.
 */
private fun Context.readReportAttachment(uri: Uri): ReportAttachment {
    val resolver = contentResolver
    val mimeType = resolver.getType(uri) ?: "application/octet-stream"
    val fileName = resolver.query(uri, null, null, null, null)?.use { cursor ->
        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        // getColumnIndex returns -1 when the column is absent, so the index check avoids reading a
        // missing column.
        if (cursor.moveToFirst() && nameIndex >= 0) cursor.getString(nameIndex) else null
    } ?: "report-attachment"
    // openInputStream can return null, and that case is turned into an exception so the picker
    // callback shows an error.
    val bytes = resolver.openInputStream(uri)?.use { it.readBytes() }
        ?: throw IllegalStateException("Unable to read selected file.")
    return ReportAttachment(fileName, mimeType, bytes)
}
