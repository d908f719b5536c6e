/*
 * Finds the settings view model through the hosting view's ViewModelStoreOwner and shows
 * OfflineSettings once its state flow is non-null. A confirmation dialog is overlaid while
 * clearConfirmationShown is true. The clear button only reaches the view model; what the dialog's
 * buttons do is up to the two callbacks.
 */
package com.obrezo.app.ui.offlineMode.settings

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import app.offline3.OfflineSettingsViewModel
import com.obrezo.jr.R
import offline.settings.OfflineSettings

/**
 * The offline settings of the screen's view model (the one its fragment holds), and the
 * confirmation asked before the cached content is cleared: confirming calls [onSuccessClicked],
 * dismissing calls [onSuccessSelectionCancelled].
 */
@Composable
fun OfflineSettingsScreen(
    onSuccessClicked: () -> Unit,
    onSuccessSelectionCancelled: () -> Unit,
) {
    val view = LocalView.current
    // Keyed on the view, so the lookup reruns only when the hosting view changes. The provider
    // returns the instance the owner already stores, if there is one.
    val viewModel = remember(view) {
        // The !! throws NullPointerException when no owner is set on the view tree.
        ViewModelProvider(view.findViewTreeViewModelStoreOwner()!!)[OfflineSettingsViewModel::class.java]
    }
    val state by viewModel.state.collectAsState()
    val confirmationShown by viewModel.clearConfirmationShown.collectAsState()
    state?.let {
        OfflineSettings(
            state = it,
            onAllowedConnectionSelected = viewModel::onAllowedConnectionSelected,
            onPreferredBufferDurationSelected = viewModel::onPreferredBufferDurationSelected,
            onClearCachedContentClicked = viewModel::onClearCachedContentClicked,
        )
    }
    if (confirmationShown) {
        AlertDialog(
            onDismissRequest = onSuccessSelectionCancelled,
            text = { Text(stringResource(R.string.clear_cached_content_confirmation)) },
            confirmButton = { TextButton(onClick = onSuccessClicked) { Text(stringResource(R.string.clear_cached_content)) } },
            dismissButton = { TextButton(onClick = onSuccessSelectionCancelled) { Text(stringResource(R.string.cancel)) } },
        )
    }
}
