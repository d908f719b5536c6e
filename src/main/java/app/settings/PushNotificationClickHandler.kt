/*
 * Handles push-notification actions on the settings screen and restarts the connectivity-mode
 * observer, all through the shared SettingsViewModel. restartObservers replaces the view model's
 * refresh job with a new collector launched in the view model's scope. A notification tap opens
 * the system notification settings when permission is already granted. Without permission, it
 * first requests permission.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import app.coroutine.SuspendStateMachine
import app.navigation3.SettingsNavigation
import kotlinx.coroutines.launch

class PushNotificationClickHandler(private val viewModel: SettingsViewModel) {

    fun restartObservers() {
        // Cancelling the previous job first keeps a single collector; on the first call the job is
        // null and nothing is cancelled.
        viewModel.refreshJob?.cancel()
        viewModel.refreshJob = viewModel.viewModelScope.launch {
            viewModel.mediaCache.connectivityModeManager.userConnectivityModeFlow.collect(SuspendStateMachine(ExternalMediaStateHandler(viewModel, 1), 24))
        }
    }

    fun onPushNotificationsClick() {
        viewModel.logger.info("OnPushNotificationsClick")

        if (viewModel.pushNotificationConfigurator.isPermissionGranted()) {
            viewModel.logger.info("push: going to settings")
            (viewModel.navigation as SettingsNavigation).openNotificationSettings(viewModel.analyticsTracker.value)

        } else {
            viewModel.logger.info("requesting push permission")
            // Settings open only when requestPermission returns false; on true nothing else
            // happens here.
            if (viewModel.pushNotificationConfigurator.requestPermission().not()) {
                (viewModel.navigation as SettingsNavigation).openNotificationSettings(viewModel.analyticsTracker.value)
            }
        }
    }
}
