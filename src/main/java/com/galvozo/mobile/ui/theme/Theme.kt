/*
 * Builds light and dark Material 3 color schemes from the brand palette. It then applies the one
 * that matches the system dark-mode setting, along with the app typography, to the wrapped
 * content.
 */
package com.galvozo.mobile.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

private val PamLightColorScheme = lightColorScheme(
    primary = PamRed,
    onPrimary = PamWhite,

    secondary = PamBlack,
    onSecondary = PamWhite,

    tertiary = PamBrightRed,

    background = PamSoftBackground,
    onBackground = PamTextDark,

    surface = PamWhite,
    onSurface = PamTextDark,

    surfaceVariant = PamLightGray,
    onSurfaceVariant = PamTextMuted,

    error = PamBrightRed,

    outline = PamLightGray
)

/**
 * Dark mode keeps the red primary but inverts secondary to white on black, so secondary elements
 * stay readable on the dark background.
 */
private val PamDarkColorScheme = darkColorScheme(
    primary = PamRed,
    onPrimary = PamWhite,

    secondary = PamWhite,
    onSecondary = PamBlack,

    tertiary = PamBrightRed,

    background = PamDarkBackground,
    onBackground = PamWhite,

    surface = PamDarkSurface,
    onSurface = PamWhite,

    surfaceVariant = PamBlack,
    onSurfaceVariant = PamLightGray,

    error = PamBrightRed,

    outline = PamTextMuted
)

@Composable
fun GalvoZoTheme(content: @Composable () -> Unit) {
    // This is read during composition: true selects the dark scheme and false selects the light
    // one.
    val colorScheme = if (isSystemInDarkTheme()) PamDarkColorScheme else PamLightColorScheme

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
