/*
 * Exposes two independent StateFlows, one for the report list and one for the templates. Each
 * starts at Loading and is fetched by its own coroutine on creation and on every load(). submit
 * sends a new report and, on success, calls load() again, which refreshes both flows. A failed
 * submit replaces the list state with an Error.
 */
package com.galvozo.mobile.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvozo.mobile.data.models.ReportAttachment
import com.galvozo.mobile.data.models.ReportModel
import com.galvozo.mobile.data.models.ReportTemplatesResponse
import com.galvozo.mobile.data.repository.PamRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ReportsViewModel(private val repository: PamRepository) : ViewModel() {
    private val _state = MutableStateFlow<UiState<List<ReportModel>>>(UiState.Loading)
    val state: StateFlow<UiState<List<ReportModel>>> = _state.asStateFlow()
    private val _templatesState = MutableStateFlow<UiState<ReportTemplatesResponse>>(UiState.Loading)
    val templatesState: StateFlow<UiState<ReportTemplatesResponse>> = _templatesState.asStateFlow()

    init { load() }

    fun load() {
        viewModelScope.launch {
            _state.value = UiState.Loading
            runCatching { repository.reports() }
                .onSuccess { _state.value = UiState.Success(it) }
                .onFailure { _state.value = UiState.Error(it.message ?: "Unable to load reports.") }
        }
        // A separate coroutine means a slow or failing templates request neither delays nor
        // overwrites the report list.
        viewModelScope.launch {
            _templatesState.value = UiState.Loading
            runCatching { repository.reportTemplates() }
                .onSuccess { _templatesState.value = UiState.Success(it) }
                .onFailure { _templatesState.value = UiState.Error(it.message ?: "Unable to load report templates.") }
        }
    }

    fun submit(reportType: String, title: String, description: String, attachment: ReportAttachment?) {
        viewModelScope.launch {
            // On failure the list state becomes an Error, so a list already on screen is replaced
            // by the error message.
            runCatching { repository.createReport(reportType, title, description, attachment) }
                .onSuccess { load() }
                .onFailure { _state.value = UiState.Error(it.message ?: "Unable to submit report.") }
        }
    }
}
