/*
 * Renders the community messages screen from three view-model flows. The message flow decides
 * between a loading view, an error view with retry, and the full list, while the recipients and
 * followers flows show their own loading, error or empty state inside their sections. The draft
 * subject, body and selected recipient are remembered once at the top, and the same state holders
 * go to the composer and the people sections, so tapping a member chip changes who the composer
 * targets. Each message card shows a read badge, an optional timestamp, a subject and a body with
 * fallbacks, plus a sender and recipient line built by messageMeta.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvozo.mobile.data.models.MessageModel
import com.galvozo.mobile.data.models.UserModel
import com.galvozo.mobile.ui.components.ErrorView
import com.galvozo.mobile.ui.components.LoadingView
import com.galvozo.mobile.ui.components.PamCard
import com.galvozo.mobile.ui.theme.PamRed
import com.galvozo.mobile.ui.theme.PamWhite
import com.galvozo.mobile.viewmodel.MessagesViewModel
import com.galvozo.mobile.viewmodel.UiState
import compose.icons.FontAwesomeIcons
import compose.icons.fontawesomeicons.Solid
import compose.icons.fontawesomeicons.solid.UserCircle
import compose.icons.fontawesomeicons.solid.UserFriends

/**
 * Only the message list state chooses between loading, error and content. Followers and recipients
 * keep rendering their own states inside the content, so a slow followers load never blocks the
 * chat.
 */
@Composable
fun MessagesScreen(viewModel: MessagesViewModel) {
    val state by viewModel.state.collectAsState()
    // Kept as the State object rather than delegated with by, so its value is not read in this
    // body and the holder itself is handed to RecipientsItem.
    val recipientsState = viewModel.recipientsState.collectAsState()
    val followersState by viewModel.followersState.collectAsState()
    // These use remember, not rememberSaveable, so the draft and the selected recipient survive
    // recomposition but are lost when the activity is recreated.
    val subject = remember { mutableStateOf("") }
    val message = remember { mutableStateOf("") }
    // Null means the PAM Admin team. The composer pill and both people sections read and write this one
    // value, so a pick in either section replaces the other.
    val selectedRecipientState = remember { mutableStateOf<UserModel?>(null) }
    // The delegate reads and writes selectedRecipientState, so assigning selectedRecipient here
    // updates the holder the composer and recipients items were given.
    var selectedRecipient by selectedRecipientState

    // Binding state to a local val is needed because a delegated property cannot be smart cast,
    // and the Error and Success branches need current.message and current.data.
    when (val current = state) {
        UiState.Loading -> LoadingView("Opening community chat...")
        is UiState.Error -> ErrorView(current.message, viewModel::load)
        is UiState.Success -> PamList("Messages") {
            item { ChatHeader() }
            // The composer gets the MutableState holders themselves, not their current values, so
            // what it writes to subject, message or the recipient is kept here across
            // recompositions.
            item { with(MessageComposerItem(viewModel, subject, message, selectedRecipientState)) { invoke() } }
            item { with(RecipientsItem(recipientsState, selectedRecipientState)) { invoke() } }
            item {
                PeopleSection(
                    title = "Followers",
                    subtitle = "People following the community",
                    state = followersState,
                    selectedRecipient = selectedRecipient,
                    onSelect = { selectedRecipient = it },
                    onFollow = viewModel::follow,
                )
            }
            item {
                Text(
                    "Recent messages",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            // The empty-chat card is added as its own item. The items call below then adds nothing
            // for an empty list, so the screen still shows the header, the composer and a hint.
            if (current.data.isEmpty()) {
                item { FriendlyEmptyChat() }
            }
            items(current.data) { item -> MessageBubble(item) }
        }
    }
}

@Composable
private fun ChatHeader() {
    PamCard {
        Text(
            text = "Community chat",
        )
    }
}

/**
 * Stateless: every value and callback comes from the caller, and the card only wraps them in a
 * field column and hands them on to MessageComposerFieldsContent.
 */
@Composable
internal fun MessageComposer(
    subject: String,
    message: String,
    selectedRecipient: UserModel?,
    onSubjectChange: (String) -> Unit,
    onMessageChange: (String) -> Unit,
    onSend: () -> Unit,
    onClearRecipient: () -> Unit,
) {
    PamCard {
        FieldColumn {
            with(MessageComposerFieldsContent(selectedRecipient, onClearRecipient, subject, onSubjectChange, message, onMessageChange, onSend)) {
                invoke()
            }
        }
    }
}

/**
 * Shows a titled card with up to twelve selectable member chips. When onFollow is non-null, a
 * second row of follow chips follows. MessagesScreen always passes viewModel::follow for
 * followers, so that row appears there whenever the list is non-empty.
 */
@Composable
internal fun PeopleSection(
    title: String,
    subtitle: String,
    state: UiState<List<UserModel>>,
    selectedRecipient: UserModel?,
    onSelect: (UserModel) -> Unit,
    onFollow: ((Int) -> Unit)?,
) {
    PamCard {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(PamRed.copy(alpha = 0.10f)),
                    contentAlignment = Alignment.Center,
                ) {
                    // The section title doubles as the icon's content description for
                    // accessibility services.
                    Icon(
                        FontAwesomeIcons.Solid.UserFriends,
                        contentDescription = title,
                        modifier = Modifier.size(19.dp),
                        tint = PamRed,
                    )
                }
                Spacer(Modifier.width(10.dp))
                Column {
                    Text(
                        title,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Text(
                        subtitle,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            when (state) {
                UiState.Loading -> Text("Loading members...", color = MaterialTheme.colorScheme.onSurfaceVariant)
                is UiState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
                is UiState.Success -> {
                    if (state.data.isEmpty()) {
                        Text("No members available yet.", color = MaterialTheme.colorScheme.onSurfaceVariant)
                    } else {
                        LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                            // Only the first twelve members get chips. For example, 30 followers
                            // give 12 chips and the rest are not reachable from this row. The
                            // selected chip is found by equality (==) against the shared
                            // recipient.
                            items(state.data.take(12)) { user ->
                                PersonChip(
                                    label = user.displayName,
                                    role = null,
                                    selected = selectedRecipient == user,
                                    onClick = { onSelect(user) },
                                )
                            }
                        }
                        if (onFollow != null) {
                            Text(
                                "Tap a member to message them. Follow keeps them easy to find.",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                            LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                                // Only members with an id can be followed.
                                items(state.data.take(8).filter { it.id != null }) { user ->
                                    PersonChip(
                                        label = user.displayName,
                                        role = null,
                                        selected = false,
                                        onClick = { user.id?.let { onFollow(it) } },
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun PersonChip(
    label: String,
    role: String?,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // A selected chip swaps to a solid red fill with white text and a white icon circle. An
    // unselected chip uses a translucent surface fill.
    val background = if (selected) PamRed else MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.55f)
    val borderColor = if (selected) PamRed else MaterialTheme.colorScheme.outline.copy(alpha = 0.35f)
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(background)
            .border(1.dp, borderColor, RoundedCornerShape(999.dp))
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(28.dp)
                .clip(CircleShape)
                .background(if (selected) PamWhite else PamRed.copy(alpha = 0.10f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                FontAwesomeIcons.Solid.UserCircle,
                contentDescription = label,
                tint = if (selected) PamRed else MaterialTheme.colorScheme.onSurface,
                modifier = Modifier.size(16.dp),
            )
        }
        Spacer(Modifier.width(8.dp))
        Column(verticalArrangement = Arrangement.Top) {
            Text(
                label,
                color = if (selected) PamWhite else MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.SemiBold,
            )
            // A second, smaller line appears only for a non-null, non-blank role.
            if (!role.isNullOrBlank()) {
                Text(
                    role,
                    color = if (selected) PamWhite.copy(alpha = 0.8f) else MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}

@Composable
internal fun RecipientPill(label: String, selected: Boolean, onClick: () -> Unit) {
    // A selected pill gets only a light red tint with red text, unlike PersonChip's solid fill.
    // The border alpha of 0.35 is applied in both states.
    val background = if (selected) PamRed.copy(alpha = 0.10f) else MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.55f)
    val borderColor = if (selected) PamRed else MaterialTheme.colorScheme.outline
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(background)
            .border(1.dp, borderColor.copy(alpha = 0.35f), RoundedCornerShape(999.dp))
            .clickable { onClick() }
            .padding(horizontal = 13.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(28.dp)
                .clip(CircleShape)
                .background(if (selected) PamRed else MaterialTheme.colorScheme.onSurface),
            contentAlignment = Alignment.Center,
        ) {
            // The content description is null because the label text beside the icon already names
            // the pill.
            Icon(
                FontAwesomeIcons.Solid.UserCircle,
                contentDescription = null,
                tint = PamWhite,
                modifier = Modifier.size(15.dp),
            )
        }
        Spacer(Modifier.width(8.dp))
        Text(
            label,
            color = if (selected) PamRed else MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

@Composable
private fun MessageBubble(item: MessageModel) {
    PamCard {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Only an explicit false reads as Unread. Both true and a null isRead show the
                // neutral Message badge.
                BrandBadge(if (item.isRead == false) "Unread" else "Message")
                // The timestamp string is shown as-is, and only when present and non-blank.
                item.createdAt?.takeIf { it.isNotBlank() }?.let {
                    Text(
                        it,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
            Text(
                item.subject?.takeIf { it.isNotBlank() } ?: "Community message",
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                item.text.ifBlank { "No message body provided." },
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(14.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.55f))
                    .padding(horizontal = 12.dp, vertical = 9.dp),
            ) {
                Text(
                    messageMeta(item),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}

@Composable
private fun FriendlyEmptyChat() {
    PamCard {
        Text("No messages yet. Say hello!")
    }
}

/**
 * Builds the footer line from the sender name, the recipient name and the fallback label. Blank
 * display names count as missing. When the recipient object has no usable name, recipientLabel is
 * used instead. For example, sender X with no recipient object and recipientLabel Y gives "From X
 * to Y", and with neither part present the fixed conversation text is returned.
 */
private fun messageMeta(item: MessageModel): String {
    val sender = item.sender?.displayName?.takeIf { it.isNotBlank() }
    val recipient = item.recipient?.displayName?.takeIf { it.isNotBlank() } ?: item.recipientLabel
    return when {
        sender != null && recipient != null -> "From $sender to $recipient"
        sender != null -> "From $sender"
        recipient != null -> "To $recipient"
        else -> "PAM Rwanda conversation"
    }
}
