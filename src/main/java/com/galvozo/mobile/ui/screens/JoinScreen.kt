package com.galvozo.mobile.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import com.galvozo.mobile.data.models.RegisterRequest
import com.galvozo.mobile.viewmodel.AuthViewModel
import com.galvozo.mobile.viewmodel.UiState

@Composable
fun JoinScreen(viewModel: AuthViewModel, onLogin: () -> Unit) {
    // Collecting the view model's register state recomposes the screen on every emission, so the
    // button label and result rows follow the request.
    val state by viewModel.registerState.collectAsState()
    // With remember, the typed values survive recomposition but reset once the screen leaves
    // composition.
    var firstName by remember { mutableStateOf("") }
    var lastName by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var motivation by remember { mutableStateOf("") }
    PamList("Create account") {
        item { Text("Tell the team your details.", color = PamColors.Muted) }
        // The whole form lives in a single list item.
        item {
            PamTextField(firstName, { firstName = it }, "First name", Modifier.fillMaxWidth())
            PamTextField(lastName, { lastName = it }, "Last name", Modifier.fillMaxWidth())
            PamTextField(email, { email = it }, "Email", Modifier.fillMaxWidth(), keyboardType = KeyboardType.Email)
            PamTextField(phone, { phone = it }, "Phone", Modifier.fillMaxWidth(), keyboardType = KeyboardType.Phone)
            PamTextField(username, { username = it }, "Username", Modifier.fillMaxWidth())
            PamTextField(password, { password = it }, "Password", Modifier.fillMaxWidth(), keyboardType = KeyboardType.Password)
            PamTextField(motivation, { motivation = it }, "Motivation to join", Modifier.fillMaxWidth(), minLines = 3)
            // Every field except the password is trimmed before sending, so spaces inside a
            // password are kept as typed.
            PamButton(
                if (state is UiState.Loading) "Submitting..." else "Submit application",
                Modifier.fillMaxWidth(),
                onClick = {
                    viewModel.register(
                        RegisterRequest(
                            firstName = firstName.trim(),
                            lastName = lastName.trim(),
                            email = email.trim(),
                            phone = phone.trim(),
                            username = username.trim(),
                            password = password,
                            motivationLetter = motivation.trim()
                        )
                    )
                }
            )
            TextButton(onClick = onLogin, modifier = Modifier.fillMaxWidth()) {
                Text("Back to login")
            }
        }
        // Copying the delegated state into a local lets the checks below smart-cast it, which
        // makes current.data and current.message reachable.
        val current = state
        // Result rows go below the form, which stays visible; any other state adds no row.
        if (current is UiState.Success) {
            item {
                PamSuccess("Application submitted")
                Text(current.data.message, color = PamColors.Muted)
                PamButton("Back to login", Modifier.fillMaxWidth(), onClick = onLogin)
            }
        } else if (current is UiState.Error) {
            item { PamError(current.message) }
        }
    }
}
