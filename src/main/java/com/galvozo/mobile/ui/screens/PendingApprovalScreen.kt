/*
 * Shows a fixed notice for a registration that is waiting for admin approval: a large hourglass
 * glyph, then a card with a bold heading and an explanation of when login becomes available.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galvozo.mobile.ui.components.PamCard

/**
 * Takes no parameters, holds no state and offers no action, so every call renders the same two
 * list items; the glyph is centred by TextAlign across a full-width modifier.
 */
@Composable fun PendingApprovalScreen(){PamList("Pending approval"){item{Text("⏳",style=MaterialTheme.typography.displayLarge,textAlign=TextAlign.Center,modifier=Modifier.fillMaxWidth())}; item{PamCard{Column(Modifier.padding(16.dp),verticalArrangement=Arrangement.spacedBy(6.dp)){Text("Registration received",fontWeight=FontWeight.Bold,style=MaterialTheme.typography.titleMedium);Text("This account is waiting for PAM admin approval. Login opens after the student's district and approval status are complete.")}}}}}
