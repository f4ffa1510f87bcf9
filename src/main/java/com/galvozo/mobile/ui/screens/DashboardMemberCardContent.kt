/*
 * Draws the member card body from a UserModel and a role string. The header pairs the logo with a
 * membership badge and the display name. The rows below repeat the approval status and add the
 * role and network. Every value has a fallback, so a user with no profile still renders, with
 * pending status and default texts.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvozo.mobile.data.models.UserModel
import com.galvozo.mobile.ui.theme.PamRed
import compose.icons.FontAwesomeIcons
import compose.icons.fontawesomeicons.Solid
import compose.icons.fontawesomeicons.solid.IdBadge
import compose.icons.fontawesomeicons.solid.University
import compose.icons.fontawesomeicons.solid.UserFriends

/** Content of the dashboard's member card: header with logo and greeting, then profile rows. */
internal class DashboardMemberCardContent(
    private val user: UserModel,
    private val role: String
) {
    /**
     * This is an extension on ColumnScope, so it can only be invoked inside a column's content
     * lambda, such as PamCard's.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 64dp tinted circle frames the logo, which is drawn at size 54.
                Box(
                    modifier = Modifier
                        .size(64.dp)
                        .clip(CircleShape)
                        .background(PamRed.copy(alpha = 0.12f)),
                    contentAlignment = Alignment.Center
                ) {
                    LogoCircle(size = 54)
                }
                // The badge, name and greeting stack with 5dp gaps beside the logo.
                Column(verticalArrangement = Arrangement.spacedBy(5.dp)) {
                    val profile = user.profile
                    // A null profile and a null isApproved both count as not approved.
                    val isActive = profile?.isApproved == true
                    BrandBadge(if (isActive) "Active member" else "Membership pending")
                    // ifBlank also catches whitespace-only names, so a name of "  " shows as "PAM
                    // member".
                    val displayName = user.displayName.ifBlank { "PAM member" }
                    Text(text = displayName, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onSurface)
                    Text(text = "Welcome back", color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }

            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                val profile = user.profile
                // Uses the same rule as the header badge, so the two always agree.
                val isApproved = profile?.isApproved == true

                DashboardProfileRow(
                    label = "Membership status",
                    value = if (isApproved) "Approved" else "Pending approval",
                    icon = FontAwesomeIcons.Solid.IdBadge
                )
                // A blank role falls back to "PAM Member". Underscores become spaces, so
                // "district_leader" shows as "district leader".
                DashboardProfileRow(
                    label = "Community role",
                    value = role.ifBlank { "PAM Member" }.replace('_', ' '),
                    icon = FontAwesomeIcons.Solid.UserFriends
                )
                // A null profile or a null networkName shows the national network text.
                DashboardProfileRow(
                    label = "University / District",
                    value = user.profile?.networkName ?: "National PAM Rwanda network",
                    icon = FontAwesomeIcons.Solid.University
                )
            }
        }
    }
}
