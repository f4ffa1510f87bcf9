/*
 * Shows the signed-in user's dashboard, driven by the view model's user state. That state is
 * rendered as a loading view, as an error whose retry reloads the user, or as a scrolling list of
 * member card, profile rows and buttons. Buttons only invoke the callbacks passed in, so the
 * caller owns navigation. The profile role, normalized to upper case, decides which extra sections
 * appear. DashboardProfileRow draws each labeled profile line with a tinted round icon.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvozo.mobile.ui.components.ErrorView
import com.galvozo.mobile.ui.components.LoadingView
import com.galvozo.mobile.ui.components.PamCard
import com.galvozo.mobile.ui.theme.PamRed
import com.galvozo.mobile.viewmodel.DashboardViewModel
import com.galvozo.mobile.viewmodel.UiState
import java.util.Locale

@Composable
fun DashboardScreen(
    viewModel: DashboardViewModel,
    onResources: () -> Unit,
    onReports: () -> Unit,
    onMessages: () -> Unit,
    onAiResearch: () -> Unit,
    onCommissions: () -> Unit,
    onLocalPosts: () -> Unit,
    onLocalGallery: () -> Unit,
    onPending: () -> Unit,
    onLogout: () -> Unit,
) {
    // Each new value the view model emits into userState triggers a recomposition here.
    val state by viewModel.userState.collectAsState()

    // Binding the value to a local lets the branches smart-cast it, which the delegated state
    // property cannot do.
    when (val current = state) {
        UiState.Loading -> LoadingView("Loading dashboard...")
        is UiState.Error -> ErrorView(current.message, onRetry = viewModel::loadUser)
        is UiState.Success -> {
            val user = current.data
            // The profile may be null; then role becomes an empty string, status reads as pending,
            // and no pending navigation fires.
            val profile = user.profile

            // Accounts that are explicitly not yet approved go to the pending screen
            LaunchedEffect(profile?.isApproved) {
                // The effect is keyed on the approval flag, so onPending runs once when the value
                // changes rather than on every recomposition; only an explicit false triggers it,
                // not null.
                if (user.profile?.isApproved == false) onPending()
            }

            // Example: role "district" becomes "DISTRICT". Locale.ROOT keeps the casing
            // independent of device language, and a null role yields "" and matches no role branch
            // below.
            val role = profile?.role.orEmpty().uppercase(Locale.ROOT)
            PamList(title = "Dashboard") {
                item { PamCard { with(DashboardMemberCardContent(user, role)) { invoke() } } }
                item {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        DashboardProfileRow("Role", role, Icons.Default.Person)
                        // Only true shows "Approved"; false and a missing profile both show
                        // "Pending approval".
                        DashboardProfileRow(
                            "Status",
                            if (user.profile?.isApproved == true) "Approved" else "Pending approval",
                            Icons.Default.CheckCircle,
                        )
                    }
                }
                item {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // All five general buttons appear for every approved or unapproved user
                        // regardless of role.
                        Button(onClick = onResources, modifier = Modifier.fillMaxWidth()) { Text("Resources") }
                        Button(onClick = onReports, modifier = Modifier.fillMaxWidth()) { Text("Reports") }
                        Button(onClick = onAiResearch, modifier = Modifier.fillMaxWidth()) { Text("AI Research") }
                        Button(onClick = onMessages, modifier = Modifier.fillMaxWidth()) { Text("Messages") }
                        Button(onClick = onCommissions, modifier = Modifier.fillMaxWidth()) { Text("Commissions") }
                    }
                }
                // The exact upper-case match means a profile role of "University" also qualifies,
                // since it was normalized above.
                if (role == "UNIVERSITY" || role == "DISTRICT") {
                    item {
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            Button(onClick = onLocalPosts, modifier = Modifier.fillMaxWidth()) { Text("Local posts") }
                            Button(onClick = onLocalGallery, modifier = Modifier.fillMaxWidth()) { Text("Local gallery") }
                        }
                    }
                }
                // Staff only get a heading here, with no buttons under it.
                if (role == "PAM_STAFF") {
                    item { Text("Staff tools", style = MaterialTheme.typography.titleMedium) }
                }
                // Log out is always the last list item, whatever the role.
                item {
                    OutlinedButton(onClick = onLogout, modifier = Modifier.fillMaxWidth()) { Text("Log out") }
                }
            }
        }
    }
}

/**
 * Lays out an icon badge beside a small label stacked over a bold value.
 */
@Composable
internal fun DashboardProfileRow(label: String, value: String, icon: ImageVector) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 34dp circle filled with PamRed at 10% alpha, behind a 15dp PamRed icon.
        Box(
            modifier = Modifier
                .size(34.dp)
                .clip(CircleShape)
                .background(PamRed.copy(alpha = 0.1f)),
            contentAlignment = Alignment.Center,
        ) {
            // The null description marks the icon as decorative, since the label text beside it
            // carries the meaning.
            Icon(icon, contentDescription = null, modifier = Modifier.size(15.dp), tint = PamRed)
        }
        Column {
            Text(
                label,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
            )
            Text(
                value,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
