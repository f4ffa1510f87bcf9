/*
 * Material 3 typography with all default text styles.
 */
package com.galvozo.mobile.ui.theme

import androidx.compose.material3.Typography

val Typography = Typography()
