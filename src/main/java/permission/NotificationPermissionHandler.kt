package permission

import app.network.quality.PushNotificationsManager
import app.notifications.NotificationPermissionRequest
import app.notifications.NotificationRequestDataSource
import app.push.PushPermissionConfigurator
import kotlinx.coroutines.launch
import requests.RequestInterval

/**
 * Carries out the answer to the notification permission primer: yes asks the system for the
 * permission, no and later record the answer. Each answer takes the primer's request off the modal
 * queue, in the push manager's scope so that it outlives the closing dialog.
 */
class NotificationPermissionHandler(
    val pushNotificationsManager: PushNotificationsManager,
    val requestDataSource: NotificationRequestDataSource,
    val pushPermissionConfigurator: PushPermissionConfigurator,
) {
    fun onAnswer(answer: RequestInterval?) {
        if (answer == null) pushPermissionConfigurator.requestPermission()
        pushNotificationsManager.coroutineScope.launch {
            pushNotificationsManager.modalRequestManager.remove(NotificationPermissionRequest)
            if (answer != null) requestDataSource.update(answer)
        }
    }
}
