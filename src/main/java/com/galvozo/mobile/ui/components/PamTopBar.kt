/*
 * Draws a fixed-height top bar on a dark three-stop gradient, with a round white logo badge on the
 * left, a dimmed greeting over the bold title in the middle, and a translucent bell button on the
 * right. It is one stateless composable whose only input is the title text. The notification dot
 * on the bell is drawn unconditionally.
 */
package com.galvozo.mobile.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.galvozo.mobile.R
import com.galvozo.mobile.ui.theme.PamBlack
import com.galvozo.mobile.ui.theme.PamDarkBlack
import com.galvozo.mobile.ui.theme.PamRed
import com.galvozo.mobile.ui.theme.PamWhite

import compose.icons.FontAwesomeIcons
import compose.icons.fontawesomeicons.Solid
import compose.icons.fontawesomeicons.solid.Bell

@Composable
fun PamTopBar(title: String) {
    // The height is 92dp, and vertical padding of 14dp leaves 64dp for content, so the 48dp badge
    // fits. The background comes before the padding, so the gradient fills the whole 92dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(92.dp)
            .background(
                Brush.linearGradient(
                    listOf(PamDarkBlack, Color(0xFF24262E), PamBlack)
                )
            )
            .padding(horizontal = 18.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The clip comes before the background, so the white fill is circular. The padding comes
        // after it, so 48 minus 2×5 leaves 38dp inside, which matches the logo size.
        Box(
            modifier = Modifier.size(48.dp).clip(CircleShape).background(PamWhite).padding(5.dp),
            contentAlignment = Alignment.Center
        ) {
            // Fit keeps the logo's aspect ratio inside the 38dp square.
            Image(
                painter = painterResource(id = R.drawable.pam_logo),
                contentDescription = "PAM Rwanda logo",
                modifier = Modifier.size(38.dp),
                contentScale = ContentScale.Fit
            )
        }

        Spacer(Modifier.width(12.dp))

        // Weight 1f gives this column all the width left after the badge, the spacer and the bell,
        // which pushes the bell to the right edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text("Welcome back", color = PamWhite.copy(alpha = 0.72f), style = MaterialTheme.typography.labelLarge)
            Text(
                text = title,
                color = PamWhite,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
        }

        // The border uses the same CircleShape as the clip, so the 18% ring follows the 12%
        // translucent fill.
        Box(
            modifier = Modifier
                .size(42.dp)
                .clip(CircleShape)
                .background(PamWhite.copy(alpha = 0.12f))
                .border(1.dp, PamWhite.copy(alpha = 0.18f), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = FontAwesomeIcons.Solid.Bell,
                contentDescription = "Notifications",
                modifier = Modifier.size(17.dp),
                tint = PamWhite
            )
            // It is declared after the icon, so it draws on top of it as a 16dp red dot in the
            // top-right corner.
            Box(Modifier.align(Alignment.TopEnd).size(16.dp).clip(CircleShape).background(PamRed))
        }
    }
}
