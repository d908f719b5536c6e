package app.network.quality

import app.log.TaggedLogger
import app.notifications.NotificationPermissionRequest
import app.notifications.NotificationRequestDataSource
import app.player.ProcessLifecycleObserver
import app.push.PushPermissionConfigurator
import app.user.UserContext
import app.user.UserContextManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import modal.request.ModalRequestManager

/**
 * Asks for the push notification permission (through the modal request queue) while the user has a
 * context and the permission is not granted: on app foreground, on user changes and on refresh.
 */
class PushNotificationsManager(
    val appForegroundSource: ProcessLifecycleObserver,
    val userContextManager: UserContextManager,
    val requestDataSource: NotificationRequestDataSource,
    val pushNotificationConfigurator: PushPermissionConfigurator,
    val modalRequestManager: ModalRequestManager,
    val coroutineScope: CoroutineScope,
) {
    val logger = TaggedLogger("PushNotificationsManager")

    init {
        coroutineScope.launch { appForegroundSource.foreground.collect(PermissionRequestObserver(this@PushNotificationsManager, 0)) }
        coroutineScope.launch { userContextManager.userContext.collect(PermissionRequestObserver(this@PushNotificationsManager, 1)) }
    }

    /** The permission is asked for only while it is not granted. */
    fun shouldRequestPermission(): Boolean = !pushNotificationConfigurator.isPermissionGranted()

    /** Queues the permission request when the user has a context and the permission is missing. */
    suspend fun refresh() {
        if (userContextManager.userContext.value !is UserContext) return
        if (!shouldRequestPermission()) return
        logger.debug("Refreshed, and should show permission request.")
        modalRequestManager.enqueue(NotificationPermissionRequest)
    }
}
