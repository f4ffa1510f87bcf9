/*
 * Holds observable loading states for district, university and commission network lists and for
 * one network's detail, all filled from PamRepository. Each load method launches a coroutine in
 * viewModelScope, resets its flow to Loading, then stores the repository result as Success or the
 * exception message as Error. Every flow starts as Loading, so collectors see Loading until the
 * matching load runs.
 */
package com.galvozo.mobile.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvozo.mobile.data.models.NetworkModel
import com.galvozo.mobile.data.repository.PamRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class NetworkViewModel(
    private val repository: PamRepository
) : ViewModel() {
    /**
     * The mutable flows are written only inside this class; the read-only views let screens
     * collect without emitting.
     */
    private val _districtsState = MutableStateFlow<UiState<List<NetworkModel>>>(UiState.Loading)
    val districtsState: StateFlow<UiState<List<NetworkModel>>> = _districtsState.asStateFlow()

    private val _universitiesState = MutableStateFlow<UiState<List<NetworkModel>>>(UiState.Loading)
    val universitiesState: StateFlow<UiState<List<NetworkModel>>> = _universitiesState.asStateFlow()

    private val _commissionsState = MutableStateFlow<UiState<List<NetworkModel>>>(UiState.Loading)
    val commissionsState: StateFlow<UiState<List<NetworkModel>>> = _commissionsState.asStateFlow()

    private val _detailState = MutableStateFlow<UiState<NetworkModel>>(UiState.Loading)
    val detailState: StateFlow<UiState<NetworkModel>> = _detailState.asStateFlow()

    fun loadDistricts() = loadNetworks(isDistrict = true)

    fun loadUniversities() = loadNetworks(isDistrict = false)

    fun loadCommissions() {
        viewModelScope.launch {
            _commissionsState.value = UiState.Loading
            // When the exception has no message, a fixed fallback text becomes the Error value
            // instead.
            runCatching { repository.commissions() }
                .onSuccess { _commissionsState.value = UiState.Success(it) }
                .onFailure { exception ->
                    _commissionsState.value = UiState.Error(
                        exception.message ?: "Unable to load commissions."
                    )
                }
        }
    }

    private fun loadNetworks(isDistrict: Boolean) {
        viewModelScope.launch {
            // One flag picks both the flow and the repository call, so loadDistricts sends
            // districts() results to districtsState and loadUniversities sends universities()
            // results to universitiesState.
            val target = if (isDistrict) _districtsState else _universitiesState
            target.value = UiState.Loading
            runCatching {
                if (isDistrict) repository.districts() else repository.universities()
            }
                .onSuccess { target.value = UiState.Success(it) }
                .onFailure { exception ->
                    target.value = UiState.Error(exception.message ?: "Unable to load networks.")
                }
        }
    }

    /**
     * All ids share one detail flow, so each call resets it to Loading and then overwrites it with
     * that id's outcome.
     */
    fun loadDetail(id: Int) {
        viewModelScope.launch {
            _detailState.value = UiState.Loading
            runCatching { repository.networkDetail(id) }
                .onSuccess { _detailState.value = UiState.Success(it) }
                .onFailure { exception ->
                    _detailState.value = UiState.Error(
                        exception.message ?: "Unable to load network detail."
                    )
                }
        }
    }
}
