/*
 * Renders the account-creation screen as a list: an intro line, one item holding the whole
 * registration form, then a result item chosen from the view model's register state. The form
 * fields and the register state are shared with the form content, and `onLogin` is reachable from
 * both the form and the success item.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.galvozo.mobile.viewmodel.AuthViewModel
import com.galvozo.mobile.viewmodel.UiState

@Composable
fun JoinScreen(viewModel: AuthViewModel, onLogin: () -> Unit) {
    // The raw State is kept as well as the delegated value because the form content receives the
    // State object itself.
    val registerState = viewModel.registerState.collectAsState()
    val state by registerState
    // Each field is a remembered MutableState that survives recomposition, and the form item gets
    // these same holders.
    val firstName = remember { mutableStateOf("") }
    val lastName = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val username = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val motivation = remember { mutableStateOf("") }
    PamList("Create account") {
        item { Text("Tell the team your details.", color = PamColors.Muted) }
        // The whole form lives in a single list item.
        item {
            with(JoinScreenItemContent(viewModel, firstName, lastName, email, phone, username, password, motivation, registerState, onLogin)) {
                invoke()
            }
        }
        // The delegated value is copied into a local so the `is` checks below can smart-cast it.
        // Any state other than Success or Error adds no item.
        val current = state
        if (current is UiState.Success) {
            item {
                PamSuccess("Application submitted")
                // A null detail shows as empty text.
                Text(current.data.detail.orEmpty(), color = PamColors.Muted)
                PamButton("Back to login", Modifier.fillMaxWidth(), onClick = onLogin)
            }
        } else if (current is UiState.Error) {
            item { PamError(current.message) }
        }
    }
}
