/*
 * Renders the join form's seven text inputs, each bound two-way to a caller-owned MutableState,
 * followed by a submit button and a sign-in link. Typing writes straight into those holders. A
 * submit click reads them at that moment, checks the required fields and the motivation length,
 * and passes a RegisterRequest to the view model's register. The register state is only read here,
 * to block a second submit and to relabel the button while it is Loading.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.galvozo.mobile.data.models.RegisterRequest
import com.galvozo.mobile.data.models.RegisterResponse
import com.galvozo.mobile.viewmodel.AuthViewModel
import com.galvozo.mobile.viewmodel.UiState

/**
 * Application form fields with the submit and sign-in buttons; submitting calls the register API.
 */
internal class JoinScreenFieldsContent(
    private val viewModel: AuthViewModel,
    private val firstName: MutableState<String>,
    private val lastName: MutableState<String>,
    private val email: MutableState<String>,
    private val phone: MutableState<String>,
    private val username: MutableState<String>,
    private val password: MutableState<String>,
    private val motivation: MutableState<String>,
    private val state: State<UiState<RegisterResponse>?>,
    private val onLogin: () -> Unit,
) {
    // Registers only when the required fields are filled and no request is loading; blank optional
    // fields are sent as null.
    private fun submit() {
        // Blank required fields, a short motivation or a request still loading make this a silent
        // no-op with no message. Motivation length counts the trimmed text, the value that is sent.
        if (state.value !is UiState.Loading && firstName.value.isNotBlank() && lastName.value.isNotBlank()
            && email.value.isNotBlank() && motivation.value.trim().length >= MIN_MOTIVATION_LEN
        ) {
            // Every field except password is trimmed. Password is sent exactly as typed, and a
            // whitespace-only password, username or phone becomes null.
            viewModel.register(
                RegisterRequest(
                    firstName = firstName.value.trim(),
                    lastName = lastName.value.trim(),
                    email = email.value.trim(),
                    username = username.value.trim().takeIf { it.isNotBlank() },
                    password = password.value.takeIf { it.isNotBlank() },
                    motivation = motivation.value.trim(),
                    phone = phone.value.trim().takeIf { it.isNotBlank() },
                ),
            )
        }
    }

    /**
     * Emits into the caller's ColumnScope in the order written: seven inputs, then the submit and
     * sign-in buttons.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        OutlinedTextField(
            value = firstName.value,
            onValueChange = { firstName.value = it },
            label = { Text("First name *") },
            shape = RoundedCornerShape(14.dp),
        )
        OutlinedTextField(
            value = lastName.value,
            onValueChange = { lastName.value = it },
            label = { Text("Last name *") },
            shape = RoundedCornerShape(14.dp),
        )
        OutlinedTextField(
            value = email.value,
            onValueChange = { email.value = it },
            label = { Text("Email *") },
            shape = RoundedCornerShape(14.dp),
        )
        // Phone has no asterisk and submit does not check it, and a blank value is sent as null.
        OutlinedTextField(
            value = phone.value,
            onValueChange = { phone.value = it },
            label = { Text("Phone") },
            shape = RoundedCornerShape(14.dp),
        )
        OutlinedTextField(
            value = username.value,
            onValueChange = { username.value = it },
            label = { Text("Username (optional)") },
            shape = RoundedCornerShape(14.dp),
        )
        // Masking only changes what is displayed, and the holder keeps the plain text that submit
        // sends.
        OutlinedTextField(
            value = password.value,
            onValueChange = { password.value = it },
            label = { Text("Password (optional)") },
            visualTransformation = PasswordVisualTransformation(),
            shape = RoundedCornerShape(14.dp),
        )
        OutlinedTextField(
            value = motivation.value,
            onValueChange = { motivation.value = it },
            label = { Text("Motivation * (min 20 characters)") },
            minLines = 4,
            shape = RoundedCornerShape(14.dp),
        )
        // Loading changes the button label; submit ignores clicks until the request ends.
        val submitting = state.value is UiState.Loading
        // The click lambda survives recompositions and is rebuilt only when viewModel changes. It
        // still sees current input, because submit reads the holders when it runs.
        val onSubmit = remember(viewModel) { { submit() } }
        // Only the label is tied to Loading here, and the Loading check inside submit is what
        // drops clicks made while a request runs.
        SubmitButton(label = if (submitting) "Submitting..." else "Submit application", onClick = onSubmit)
        ActionButton("Already have an account? Sign in", onLogin)
    }

    private companion object {
        private const val MIN_MOTIVATION_LEN: Int = 20
    }
}
