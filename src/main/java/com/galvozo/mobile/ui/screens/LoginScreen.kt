/*
 * Shows the member sign-in form and reports results from the AuthViewModel. The typed fields live
 * in local state, and signing in goes through onLogin. The loading flag comes from the caller, and
 * only an error login state is drawn here.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import com.galvozo.mobile.ui.components.PamCard
import com.galvozo.mobile.viewmodel.AuthViewModel
import com.galvozo.mobile.viewmodel.UiState

@Composable
fun LoginScreen(
    viewModel: AuthViewModel,
    onLogin: (String, String) -> Unit,
    onGoToJoin: () -> Unit,
    isLoading: Boolean
) {
    // Only the Error case of this state is used on this screen.
    val loginState by viewModel.loginState.collectAsState()
    // remember keeps both fields through recomposition, but not once the screen leaves
    // composition.
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    PamList("Member login") {
        item {
            ModernPageIntro(
                title = "Welcome back",
                text = "Sign in to reach your dashboard, reports, messages and AI research.",
                badge = "Members",
                icon = PamIcons.login
            )
        }
        item {
            PamCard {
                FieldColumn {
                    PamTextField(username, { username = it }, "Username", Modifier.fillMaxWidth())
                    PamTextField(password, { password = it }, "Password", Modifier.fillMaxWidth(), keyboardType = KeyboardType.Password)
                    // The username is trimmed, but the password is sent exactly as typed. While
                    // isLoading is true, taps are ignored.
                    SubmitButton(if (isLoading) "Signing in..." else "Sign in") { if (!isLoading) onLogin(username.trim(), password) }
                    (loginState as? UiState.Error)?.let { PamError(it.message) }
                    ActionButton("Not a member yet? Apply to join", onGoToJoin)
                }
            }
        }
    }
}
