/*
 * Middle layer of the join form: it takes the form's text holders, the register state, the view
 * model and the sign-in callback, passes them unchanged to one JoinScreenFieldsContent, and
 * renders those fields inside FieldColumn.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.galvozo.mobile.data.models.RegisterResponse
import com.galvozo.mobile.viewmodel.AuthViewModel
import com.galvozo.mobile.viewmodel.UiState

/**
 * Card column wrapping the join form fields.
 */
internal class JoinScreenCardContent(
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
    /**
     * Built once for each instance, so every recomposition reuses the same fields object and the
     * holders it shares with the caller.
     */
    private val fields = JoinScreenFieldsContent(
        viewModel = viewModel,
        firstName = firstName,
        lastName = lastName,
        email = email,
        phone = phone,
        username = username,
        password = password,
        motivation = motivation,
        state = state,
        onLogin = onLogin,
    )

    @Composable
    operator fun ColumnScope.invoke() {
        FieldColumn {
            // with supplies fields as the dispatch receiver, and the enclosing scope supplies the
            // ColumnScope extension receiver.
            with(fields) { invoke() }
        }
    }
}
