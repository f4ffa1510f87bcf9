/*
 * Load result holding either Loading, data in Success, or an error message.
 */
package com.galvozo.mobile.viewmodel

sealed class UiState<out T> {
    data object Loading : UiState<Nothing>()
    data class Success<T>(val data: T) : UiState<T>()
    data class Error(val message: String) : UiState<Nothing>()
}
