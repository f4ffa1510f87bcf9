/*
 * Binds the composer form to shared mutable state and the messages view model as one lazy-list
 * item. Reading the three states' values subscribes the item to them, and the callbacks it passes
 * to MessageComposer write back into those same states.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.galvozo.mobile.data.models.UserModel
import com.galvozo.mobile.viewmodel.MessagesViewModel

internal class MessageComposerItem(
    private val viewModel: MessagesViewModel,
    private val subjectState: MutableState<String>,
    private val messageState: MutableState<String>,
    private val selectedRecipientState: MutableState<UserModel?>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        val currentSubject = subjectState.value
        val currentMessage = messageState.value
        val selectedRecipient = selectedRecipientState.value
        // These lambdas are remembered so the same instances are reused, and they capture the
        // state holders rather than their values.
        val updateSubject = remember { { value: String -> subjectState.value = value } }
        val updateMessage = remember { { value: String -> messageState.value = value } }
        // Reads the states at tap time, not the values captured above. If either field is blank,
        // nothing is sent and the text stays. Otherwise the trimmed text and the recipient id
        // (null when none) go to the view model, and then both fields are emptied.
        val sendMessage = remember(viewModel) {
            {
                val subject = subjectState.value
                val message = messageState.value
                if (subject.isNotBlank() && message.isNotBlank()) {
                    viewModel.send(subject.trim(), message.trim(), selectedRecipientState.value?.id)
                    subjectState.value = ""
                    messageState.value = ""
                }
            }
        }
        val clearRecipient = remember { { selectedRecipientState.value = null } }
        MessageComposer(
            subject = currentSubject,
            message = currentMessage,
            selectedRecipient = selectedRecipient,
            onSubjectChange = updateSubject,
            onMessageChange = updateMessage,
            onSend = sendMessage,
            onClearRecipient = clearRecipient
        )
    }
}
