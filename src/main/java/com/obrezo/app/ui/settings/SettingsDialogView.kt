/*
 * Renders nothing while the flag is false. Every way out (dismiss, cancel or confirm) reports
 * false through setLogOutDialogState rather than writing the state it reads.
 */
package com.obrezo.app.ui.settings

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewModelScope
import app.settings.SettingsViewModel
import app.settings.UpdateObserverCoroutine
import app.ui.settings.ConfirmationDialogContent
import kotlinx.coroutines.launch

/**
 * The settings screen's log-out confirmation, shown while [showLogoutDialog] is true: cancel
 * closes it, confirm closes it and logs out.
 */
@Composable
fun SettingsDialogView(
    viewModel: SettingsViewModel,
    showLogoutDialog: MutableState<Boolean>,
    setLogOutDialogState: (Boolean) -> Unit,
) {
    if (!showLogoutDialog.value) return
    Dialog(onDismissRequest = { setLogOutDialogState(false) }) {
        Surface {
            // Confirm hides the dialog first and only then launches the log-out in viewModelScope,
            // so the dialog does not wait on the log-out and the coroutine outlives this
            // composition.
            ConfirmationDialogContent(
                onCancel = { setLogOutDialogState(false) },
                onConfirm = {
                    setLogOutDialogState(false)
                    viewModel.viewModelScope.launch { UpdateObserverCoroutine(viewModel).logOut() }
                },
            )
        }
    }
}
