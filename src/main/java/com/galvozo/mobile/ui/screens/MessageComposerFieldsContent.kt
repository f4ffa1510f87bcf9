/*
 * Lays out the new-message form inside a caller's column: a heading, a recipient pill, subject and
 * message fields, and a send button. It holds no state of its own. It draws the values it was
 * built with and reports every edit, pill tap and send tap through its callbacks, so the caller
 * must pass in the updated values on the next composition for the fields to change.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvozo.mobile.data.models.UserModel

internal class MessageComposerFieldsContent(
    private val selectedRecipient: UserModel?,
    private val onClearRecipient: () -> Unit,
    private val subject: String,
    private val onSubjectChange: (String) -> Unit,
    private val message: String,
    private val onMessageChange: (String) -> Unit,
    private val onSend: () -> Unit
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier, verticalArrangement = Arrangement.spacedBy(3.dp), horizontalAlignment = Alignment.Start) {
                SectionTitle("New message")
                Text(
                    "Write clearly. Keep it respectful and helpful.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
        // A chosen recipient shows its display name, or its username when that name is blank
        // (empty text if the username is null); with no recipient the label falls back to the
        // admin team.
        val recipientLabel = selectedRecipient?.let { user ->
            "To ${user.displayName.ifBlank { user.username.orEmpty() }}"
        } ?: "To PAM Admin team"
        // The pill is marked selected only when a recipient is set, and tapping it hands control
        // to the clear callback.
        RecipientPill(
            label = recipientLabel,
            selected = selectedRecipient != null,
            onClick = onClearRecipient
        )
        OutlinedTextField(
            subject,
            onSubjectChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Subject") },
            shape = RoundedCornerShape(16.dp),
            singleLine = true
        )
        OutlinedTextField(
            message,
            onMessageChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Message") },
            shape = RoundedCornerShape(16.dp),
            minLines = 4
        )
        SubmitButton("Send message", onClick = onSend)
    }
}
