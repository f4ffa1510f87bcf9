/*
 * Shows the recipient picker as a lazy-list item, feeding PeopleSection the recipients load state
 * and the current selection, and storing a tapped user in the shared selection state.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.galvozo.mobile.data.models.UserModel
import com.galvozo.mobile.viewmodel.UiState

internal class RecipientsItem(
    private val recipientsState: State<UiState<List<UserModel>>>,
    private val selectedRecipientState: MutableState<UserModel?>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        val recipients = recipientsState.value
        val selectedRecipient = selectedRecipientState.value
        // The lambda is remembered so one instance is kept; writing the state recomposes every
        // reader of it, such as a composer holding the same state.
        val selectRecipient = remember { { user: UserModel -> selectedRecipientState.value = user } }
        PeopleSection(
            title = "Start a conversation",
            subtitle = "Choose an approved PAM member or send directly to the admin team.",
            state = recipients,
            selectedRecipient = selectedRecipient,
            onSelect = selectRecipient,
            onFollow = null
        )
    }
}
