/*
 * Renders a static local posts page: a mockup, then two cards of fixed text.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.runtime.Composable

@Composable
fun LocalPostsScreen() {
    // Every name and count here is a literal; nothing is loaded or updated.
    PamList("Local posts") { item { DesktopNewsmakingMockup() }; item { DesktopCollectionsSection("Public profile feed items, hashtags, and post activity. Creation stays tied to member/admin permissions.") { AppCard { DesktopMetaRow("Hon. Alex Mugisha", "24 posts / 32 hashtags", "Updated this week") }; AppCard { DesktopMetaRow("#TransformingLivesTogether", "16 posts / 21 hashtags", "Updated this week") } } } }
}
