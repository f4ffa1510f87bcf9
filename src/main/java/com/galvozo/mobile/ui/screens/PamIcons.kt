/*
 * Maps app sections to solid Font Awesome vectors from the compose-icons library, so screens can
 * take one shared icon per section from a single place.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.ui.graphics.vector.ImageVector
import compose.icons.FontAwesomeIcons
import compose.icons.fontawesomeicons.Solid
import compose.icons.fontawesomeicons.solid.BookOpen
import compose.icons.fontawesomeicons.solid.Building
import compose.icons.fontawesomeicons.solid.GraduationCap
import compose.icons.fontawesomeicons.solid.NetworkWired
import compose.icons.fontawesomeicons.solid.Newspaper
import compose.icons.fontawesomeicons.solid.PlayCircle
import compose.icons.fontawesomeicons.solid.SignInAlt

/**
 * As a Kotlin object, its properties are set once, when the object is first accessed, and the same
 * vectors are then reused.
 */
object PamIcons {
    val news: ImageVector = FontAwesomeIcons.Solid.Newspaper
    val districts: ImageVector = FontAwesomeIcons.Solid.Building
    val universities: ImageVector = FontAwesomeIcons.Solid.GraduationCap
    val commissions: ImageVector = FontAwesomeIcons.Solid.NetworkWired
    val videos: ImageVector = FontAwesomeIcons.Solid.PlayCircle
    val login: ImageVector = FontAwesomeIcons.Solid.SignInAlt
    val resources: ImageVector = FontAwesomeIcons.Solid.BookOpen
}
