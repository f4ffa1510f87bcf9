/*
 * Draws the AI research chat: a row of past conversations, the active conversation's messages as
 * bubbles, and an input card. The AiChatViewModel holds the conversations, messages, active id,
 * sending flag and error. The screen only collects that state and forwards taps and text to
 * openConversation and send. The typed draft lives in local Compose state, not in the model.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galvozo.mobile.data.models.AiChatMessage
import com.galvozo.mobile.data.repository.PamRepository
import com.galvozo.mobile.ui.components.PamCard
import com.galvozo.mobile.ui.theme.PamRed
import com.galvozo.mobile.ui.theme.PamWhite
import com.galvozo.mobile.viewmodel.AiChatViewModel
import com.galvozo.mobile.viewmodel.ViewModelFactory
import compose.icons.FontAwesomeIcons
import compose.icons.fontawesomeicons.Solid
import compose.icons.fontawesomeicons.solid.Robot

@Composable
fun AIResearchScreen(pamRepository: PamRepository) {
    // The factory runs only when no AiChatViewModel exists yet in the current store, so the chat
    // survives recomposition.
    val viewModel: AiChatViewModel = viewModel(factory = ViewModelFactory { AiChatViewModel(pamRepository) })
    val state by viewModel.state.collectAsState()
    // remember keeps the draft across recompositions, but not once the screen leaves composition.
    var input by remember { mutableStateOf("") }
    PamList("AI Research") {
        item {
            ModernPageIntro(
                title = "AI research assistant",
                text = "Ask about peace building, leadership and your studies.",
                badge = "AI Research",
                icon = FontAwesomeIcons.Solid.Robot
            )
        }
        // The chip row appears only when there is at least one conversation.
        if (state.conversations.isNotEmpty()) {
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(state.conversations) { conversation ->
                        val active = conversation.id == state.activeConversationId
                        // The chip matching activeConversationId is red with white text; the
                        // others use the surface variant. Clip comes before background so the fill
                        // is rounded. Clickable comes before padding so the padded area can be
                        // tapped too. A chip whose id is null does nothing when tapped.
                        Text(
                            conversation.title ?: "Conversation",
                            color = if (active) PamWhite else MaterialTheme.colorScheme.onSurface,
                            modifier = Modifier
                                .clip(RoundedCornerShape(999.dp))
                                .background(if (active) PamRed else MaterialTheme.colorScheme.surfaceVariant)
                                .clickable { conversation.id?.let(viewModel::openConversation) }
                                .padding(horizontal = 14.dp, vertical = 9.dp)
                        )
                    }
                }
            }
        }
        // One bubble per message, in the order the state lists them.
        items(state.messages) { ChatBubble(it) }
        item {
            PamCard {
                FieldColumn {
                    PamTextField(input, { input = it }, "Ask the assistant", Modifier.fillMaxWidth(), minLines = 2)
                    // While isSending is true, the label changes and taps are ignored, so a second
                    // send cannot start.
                    SubmitButton(if (state.isSending) "Sending..." else "Send") {
                        if (!state.isSending) {
                            viewModel.send(input)
                            // The draft is cleared as soon as send is called, without waiting for
                            // a reply.
                            input = ""
                        }
                    }
                    state.error?.let { PamError(it) }
                }
            }
        }
    }
}

@Composable
private fun ChatBubble(message: AiChatMessage) {
    // Only the role "user" counts as mine. Any other role, or null, gets the left-aligned style.
    val mine = message.role == "user"
    Box(Modifier.fillMaxWidth(), contentAlignment = if (mine) Alignment.CenterEnd else Alignment.CenterStart) {
        // A null content shows an empty bubble.
        Text(
            message.content.orEmpty(),
            color = if (mine) PamWhite else MaterialTheme.colorScheme.onSurface,
            modifier = Modifier
                .clip(RoundedCornerShape(18.dp))
                .background(if (mine) PamRed else MaterialTheme.colorScheme.surfaceVariant)
                .padding(horizontal = 14.dp, vertical = 10.dp)
        )
    }
}
