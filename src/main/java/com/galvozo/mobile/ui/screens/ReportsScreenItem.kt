/*
 * Renders the report-submission form as one lazy-list item and keeps no state of its own. Type,
 * title, description, attachment and attachment error all live in MutableState objects the caller
 * passes in, so edits here recompose the caller's screen too. The template chooser sets the type
 * and can fill in empty text fields. The attach button only launches the picker; whoever created
 * the launcher handles its result and fills attachment or attachmentError. Sending checks the text
 * fields, hands trimmed values to the view model and clears the form.
 */
package com.galvozo.mobile.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.galvozo.mobile.data.models.ReportAttachment
import com.galvozo.mobile.data.models.ReportTemplatesResponse
import com.galvozo.mobile.ui.components.PamCard
import com.galvozo.mobile.viewmodel.ReportsViewModel
import com.galvozo.mobile.viewmodel.UiState

internal class ReportsScreenItem(
    private val picker: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val viewModel: ReportsViewModel,
    private val templatesState: State<UiState<ReportTemplatesResponse>>,
    private val reportType: MutableState<String>,
    private val title: MutableState<String>,
    private val description: MutableState<String>,
    private val attachment: MutableState<ReportAttachment?>,
    private val attachmentError: MutableState<String?>
) {
    @Composable
    fun LazyItemScope.Content() {
        PamCard {
            FieldColumn {
                BrandBadge("Reports")
                SectionTitle("Submit report")
                Text(
                    "Attach a document or image when your report needs evidence or supporting material.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                // Reading templatesState.value during composition subscribes this item, so it
                // recomposes whenever the template loading state changes.
                val templateState = templatesState.value
                // In both callbacks a template whose reportType is null leaves the current type
                // unchanged. onSelect changes only the type, while onUseTemplate also fills in the
                // text fields.
                ReportTemplateChooser(
                    state = templateState,
                    selectedType = reportType.value,
                    onSelect = { template -> reportType.value = template.reportType ?: reportType.value },
                    onUseTemplate = { template ->
                        reportType.value = template.reportType ?: reportType.value
                        // Templates only prefill fields the user has not filled in yet
                        if (title.value.isBlank()) {
                            // A null titleTemplate writes "", so a blank title stays blank.
                            title.value = template.titleTemplate ?: ""
                        }
                        if (description.value.isBlank()) {
                            description.value = template.bodyTemplate ?: ""
                        }
                    }
                )
                OutlinedTextField(
                    value = title.value,
                    onValueChange = { title.value = it },
                    label = { Text("Title") },
                    shape = RoundedCornerShape(14.dp)
                )
                OutlinedTextField(
                    value = description.value,
                    onValueChange = { description.value = it },
                    label = { Text("Description") },
                    shape = RoundedCornerShape(14.dp)
                )
                ActionButton(
                    label = attachment.value?.let { "Attached: ${it.fileName}" } ?: "Attach file",
                    onClick = { picker.launch(arrayOf("*/*")) }
                )
                // The error text shows whenever it is non-null, whether or not a file is attached.
                // Nothing in this class clears it, not even removing the attachment.
                attachmentError.value?.let {
                    Text(it, color = MaterialTheme.colorScheme.error)
                }
                if (attachment.value != null) {
                    ActionButton(
                        label = "Remove attachment",
                        onClick = { attachment.value = null }
                    )
                }
                // Whitespace-only text counts as blank, so tapping does nothing and shows no
                // message. For example, a title of "  Leak " is sent as "Leak".
                SubmitButton(
                    label = "Send report",
                    onClick = {
                        if (title.value.isNotBlank() && description.value.isNotBlank()) {
                            viewModel.submit(
                                reportType.value,
                                title.value.trim(),
                                description.value.trim(),
                                attachment.value
                            )
                            // The fields are cleared as soon as submit is called, without waiting
                            // for its result. reportType is kept for the next report.
                            title.value = ""
                            description.value = ""
                            attachment.value = null
                        }
                    }
                )
            }
        }
    }
}
