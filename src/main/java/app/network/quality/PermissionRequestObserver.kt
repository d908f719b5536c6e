/*
 * Collects flow values and reacts in one of two ways chosen by mode: foreground booleans may queue
 * a notification permission request, and other emissions launch a refresh when a user context
 * exists. Both paths reach the user context, coroutine scope, logger and modal queue through the
 * push notifications manager.
 */
package app.network.quality

import app.notifications.NotificationPermissionRequest
import app.user.UserContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

// Mode 0 collects app-foreground events; any other mode collects user state changes.
class PermissionRequestObserver(
    val pushNotificationsManager: PushNotificationsManager,
    val mode: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
            // The cast throws for a null or non-Boolean value, so mode 0 must only collect a
            // Boolean flow.
            0 -> requestPermissionIfForegrounded(value as Boolean)
            else -> pushNotificationsManager.run {
                // Launched in the manager's scope rather than awaited, so emit returns at once;
                // the user-context check runs inside the new coroutine.
                coroutineScope.launch {
                    if (userContextManager.userContext.value is UserContext) {
                        refresh()
                    }
                }
            }
        }
    }

    /**
     * Queues the request only when all three checks pass: the value is true, a user context
     * exists, and shouldRequestPermission agrees. Each failing check returns early without
     * logging.
     */
    suspend fun requestPermissionIfForegrounded(value: Boolean) {
        if (!value) return
        pushNotificationsManager.run {
            if (userContextManager.userContext.value !is UserContext) return
            if (!shouldRequestPermission()) return
            logger.debug("App foregrounded, and should show permission request.")
            modalRequestManager.enqueue(NotificationPermissionRequest)
        }
    }
}
