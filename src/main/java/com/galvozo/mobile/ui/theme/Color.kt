/*
 * Defines the fixed ARGB brand palette that the theme maps into its light and dark Material color
 * schemes.
 */
package com.galvozo.mobile.ui.theme

import androidx.compose.ui.graphics.Color

// App brand colors
val PamRed = Color(0xFFE60012)

/**
 * This is a slightly brighter red than PamRed, used as tertiary and error color.
 */
val PamBrightRed = Color(0xFFF00012)

val PamBlack = Color(0xFF111111)

val PamDarkBlack = Color(0xFF050505)


val PamWhite = Color(0xFFFFFFFF)

val PamSoftBackground = Color(0xFFF8F9FC)

val PamLightGray = Color(0xFFE8EAF1)

val PamTextDark = Color(0xFF17191F)

val PamTextMuted = Color(0xFF667085)

val PamDarkSurface = Color(0xFF181A20)

val PamDarkBackground = Color(0xFF0D0F14)

val PamAccentSoft = Color(0xFFFFEEF0) // subtle red highlight
