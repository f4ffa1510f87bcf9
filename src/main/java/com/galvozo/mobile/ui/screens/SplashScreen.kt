/*
 * Shows a branded splash while the authentication state resolves, then passes a route name to the
 * caller through onNavigate. A Success state leads to navigation, an Error state shows an error
 * view, and any other state shows the logo column with a spinner.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvozo.mobile.ui.components.ErrorView
import com.galvozo.mobile.ui.theme.PamRed
import com.galvozo.mobile.viewmodel.UiState

/**
 * LaunchedEffect is keyed on authState, so it runs again only when the state changes and not on
 * every recomposition. A Success with null data sends "home", and any non-null data sends
 * "dashboard". The ErrorView callback also sends "home". In the Box, a 190 dp logo at 7% alpha is
 * drawn first, so it sits behind the size-118 circle as a faint backdrop.
 */
@Composable fun SplashScreen(authState:UiState<*>,onNavigate:(String)->Unit){LaunchedEffect(authState){if(authState is UiState.Success)onNavigate(if(authState.data==null)"home" else "dashboard")};if(authState is UiState.Error)ErrorView(authState.message){onNavigate("home")}else Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),Arrangement.spacedBy(18.dp,Alignment.CenterVertically),Alignment.CenterHorizontally){Box(contentAlignment=Alignment.Center){PamLogo(Modifier.size(190.dp).alpha(0.07f));LogoCircle(size=118)};Text("PAM Rwanda",style=MaterialTheme.typography.headlineSmall,fontWeight=FontWeight.Bold,color=MaterialTheme.colorScheme.onBackground);Text("Connecting Students Across Rwanda",color=MaterialTheme.colorScheme.onSurfaceVariant);CircularProgressIndicator(color=PamRed)}}
