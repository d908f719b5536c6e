package com.obrezo.app.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewModelScope
import app.settings.ActionCoroutine
import app.settings.ExternalMediaPreferencesViewModel
import app.ui.settings.ModeSelector
import kotlinx.coroutines.launch

/**
 * The external media controls screen: the stored mode's options, the stored one selected; a pick
 * is stored at once. Nothing shows until the mode is known.
 */
@Composable
fun ExternalMediaPreferencesRoute(viewModel: ExternalMediaPreferencesViewModel) {
    val mode by viewModel.observeExternalMedia.repository.legacyState.collectAsState()
    val selected = mode ?: return
    ModeSelector(selected) { picked ->
        viewModel.viewModelScope.launch { ActionCoroutine(viewModel, picked, 0).invoke() }
    }
}
