/*
 * Outermost layer of the join form, used as a lazy list item: it takes the form's holders,
 * register state, view model and sign-in callback, passes them through JoinScreenCardContent down
 * to the inputs, and draws that content inside PamCard.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.galvozo.mobile.data.models.RegisterResponse
import com.galvozo.mobile.ui.components.PamCard
import com.galvozo.mobile.viewmodel.AuthViewModel
import com.galvozo.mobile.viewmodel.UiState

/**
 * Application form card, shown as a lazy list item.
 */
internal class JoinScreenItemContent(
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
     * Created once with the instance and reused on each recomposition, so all three layers share
     * the same state holders.
     */
    private val card = JoinScreenCardContent(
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
    operator fun LazyItemScope.invoke() {
        PamCard {
            // The card's invoke extends ColumnScope, and LazyItemScope is not one, so this call
            // resolves only because PamCard's content lambda provides a ColumnScope receiver.
            with(card) { invoke() }
        }
    }
}
