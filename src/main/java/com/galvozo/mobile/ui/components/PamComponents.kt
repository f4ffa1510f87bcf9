/*
 * Shared Compose building blocks for screen states and content panels. ErrorView and LoadingView
 * both lay out through the private CenteredScreen column, so they fill the whole screen and center
 * their children. PamCard is the rounded container that screens put their content in; it takes the
 * caller's modifier for size and clicks.
 */
package com.galvozo.mobile.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galvozo.mobile.ui.theme.PamRed
import com.galvozo.mobile.ui.theme.PamWhite
import compose.icons.FontAwesomeIcons
import compose.icons.fontawesomeicons.Solid
import compose.icons.fontawesomeicons.solid.ExclamationCircle

/**
 * Fills the screen with the theme background and stacks the content with 14dp gaps. Using spacedBy
 * with CenterVertically also centers the whole stack vertically.
 */
@Composable
private fun CenteredScreen(content: @Composable ColumnScope.() -> Unit) {
    // The background is applied before the padding, so its color also covers the 24dp inset.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}

/** Full-screen error state: the message and a "Retry" button that calls [onRetry]. */
@Composable
fun ErrorView(message: String, onRetry: () -> Unit) {
    CenteredScreen {
        // The icon is decorative, so contentDescription is null and screen readers skip it. The
        // message text carries the meaning.
        Icon(
            FontAwesomeIcons.Solid.ExclamationCircle,
            contentDescription = null,
            tint = PamRed,
            modifier = Modifier.size(36.dp),
        )
        Text(
            text = message,
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center,
        )
        // Retry only calls onRetry; what gets reloaded depends on the caller. For example,
        // HomeScreen passes its own onRetry callback here.
        Button(
            onClick = onRetry,
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = PamRed, contentColor = PamWhite),
        ) {
            Text("Retry", fontWeight = FontWeight.SemiBold)
        }
    }
}

/** Full-screen loading state: a red spinner above [message]. */
@Composable
fun LoadingView(message: String) {
    CenteredScreen {
        // The spinner is indeterminate: it shows activity, not progress.
        CircularProgressIndicator(color = PamRed)
        Text(
            text = message,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
    }
}

/** The app's rounded surface card; [content] is laid out in a padded, full-width Column. */
@Composable
fun PamCard(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // The caller's modifier goes on the Card itself, so a clickable modifier makes the whole card
    // respond to taps. The outline color at 45% alpha gives a faint 1dp border.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.45f)),
    ) {
        // The inner Column fills the card width and adds 18dp padding, so the content never
        // touches the border.
        Column(modifier = Modifier.fillMaxWidth().padding(18.dp), content = content)
    }
}
