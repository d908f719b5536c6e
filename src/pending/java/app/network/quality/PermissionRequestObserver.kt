package app.network.quality

import app.user.UserContext
import kotlinx.coroutines.flow.FlowCollector

// Mode 0 collects app-foreground events; any other mode collects user state changes.
class PermissionRequestObserver(
    val pushNotificationsManager: PushNotificationsManager,
    val mode: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
            // Mode 0 expects a Boolean; any other value throws on the cast.
            0 -> requestPermissionIfForegrounded(value as Boolean)
            else -> pushNotificationsManager.run {
                // User state is checked when the queued job runs, not at emit time.
                jobQueue.enqueue {
                    if (userState.flow.value is UserContext) {
                        dispatcher.dispatch(LoadNotificationPreferences)
                    }
                }
            }
        }
    }

    suspend fun requestPermissionIfForegrounded(value: Boolean) {
        pushNotificationsManager.run {
            // Without a user context, shouldRequestPermission is never called.
            if (userState.flow.value !is UserContext) return
            if (!shouldRequestPermission()) return
            logger.debug("App foregrounded, and should show permission request.")
            permissions.request(NotificationPermissionRequest)
        }
    }
}
