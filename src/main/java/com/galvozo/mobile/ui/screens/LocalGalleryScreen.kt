/*
 * Renders a static local gallery page: a mockup, then two cards of fixed text.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.runtime.Composable

@Composable
fun LocalGalleryScreen() {
    // No data source is read; the media counts shown are literals.
    PamList("Local gallery") { item { DesktopGalleryMockup() }; item { DesktopCollectionsSection("Moderated members media. Upload and edit controls follow the current profile media flow.") { AppCard { DesktopMetaRow("Sector council activities", "24 media / 32 photos + videos", "Updated this week") }; AppCard { DesktopMetaRow("Local conferences", "16 media / 21 scoped", "Updated this week") } } } }
}
