/*
 * Refreshes push notification state in three steps. It starts the manager's refresh without
 * waiting for it, records a successful request interval, and then asks for push permission.
 */
package push.notifications

import kotlinx.coroutines.launch
import app.notifications.NotificationRequestDataSource
import org.joda.time.Duration
import app.push.PushPermissionConfigurator
import app.network.quality.PushNotificationsManager
import requests.RequestInterval

class PushSyncWorker(
    val notificationRequestDataSource: NotificationRequestDataSource,
    val pushNotificationConfigurator: PushPermissionConfigurator,
    val pushNotificationsManager: PushNotificationsManager,
) {

    suspend fun refreshPushNotifications() {
        // Fire and forget: the refresh runs in the manager's own scope.
        pushNotificationsManager.coroutineScope.launch {
            pushNotificationsManager.refresh()
        }
        // This runs right after the launch, so the interval is marked SUCCESS even while the
        // refresh is still running, and even if the refresh later fails.
        notificationRequestDataSource.update(RequestInterval.SUCCESS)
        pushNotificationConfigurator.requestPermission()
    }

    companion object {
        val RETENTION_DURATION: Duration = Duration.standardDays(3L)
    }

}
