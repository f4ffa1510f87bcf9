/*
 * Each piece is assembled from the shared PamUi blocks, so it matches the other screens' cards,
 * badges and chips. Report fields are shown only when present and non-blank, and status and title
 * fall back to fixed text. Selection is not stored here: the caller passes selected to
 * TemplateChip and handles its onClick.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvozo.mobile.data.models.ReportModel
import com.galvozo.mobile.data.models.ReportTemplate
import com.galvozo.mobile.ui.components.PamCard
import com.galvozo.mobile.ui.theme.PamRed
import com.galvozo.mobile.ui.theme.PamWhite
import compose.icons.FontAwesomeIcons
import compose.icons.fontawesomeicons.Solid
import compose.icons.fontawesomeicons.solid.FileAlt

// The pieces of the Reports screen: intro card, empty state, one submitted report, template pill.

@Composable
fun ReportsIntro() {
    ModernPageIntro(
        title = "Reports",
        text = "Send activity reports to the PAM Rwanda team and keep track of what you have submitted.",
        badge = "Your reports",
        icon = FontAwesomeIcons.Solid.FileAlt,
    )
}

@Composable
fun NoReports() {
    PamEmptyState("No reports yet", "Your submitted reports will show here.")
}

@Composable
fun ReportRow(report: ReportModel) {
    PamCard(Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // SpaceBetween pushes the status badge to the left and the date chip to the right.
            // Without createdAt, the badge sits alone on the left.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null or blank status shows "Submitted".
                BrandBadge(report.status?.takeIf { it.isNotBlank() } ?: "Submitted")
                report.createdAt?.takeIf { it.isNotBlank() }?.let { MetaChip(it) }
            }
            Text(
                text = report.title?.takeIf { it.isNotBlank() } ?: "Untitled report",
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            // A blank description leaves out the Text entirely, so the column adds no empty gap
            // below the title.
            report.description?.takeIf { it.isNotBlank() }?.let {
                Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

/** A report template pill: red with white text when [selected]. */
@Composable
fun TemplateChip(template: ReportTemplate, selected: Boolean, onClick: () -> Unit) {
    // Uses the same 999.dp pill radius as the badges in PamUi.
    val shape = RoundedCornerShape(999.dp)
    val background = if (selected) PamRed else MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.55f)
    val borderColor = if (selected) PamRed else MaterialTheme.colorScheme.outline.copy(alpha = 0.35f)
    val contentColor = if (selected) PamWhite else MaterialTheme.colorScheme.onSurface
    // Clip, background and border share one shape. clickable comes before padding, so the whole
    // pill, padding included, responds to taps.
    Row(
        modifier = Modifier
            .clip(shape)
            .background(background)
            .border(1.dp, borderColor, shape)
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 9.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            FontAwesomeIcons.Solid.FileAlt,
            contentDescription = null,
            tint = if (selected) PamWhite else PamRed,
            modifier = Modifier.size(13.dp),
        )
        // reportType is used only when label is null or blank, and "Template" only when reportType
        // is also null. A label of "" with reportType "monthly" shows "monthly", while a blank
        // reportType is shown as blank.
        Text(
            text = template.label?.takeIf { it.isNotBlank() } ?: template.reportType ?: "Template",
            color = contentColor,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
