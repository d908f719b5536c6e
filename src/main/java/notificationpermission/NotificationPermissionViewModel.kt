package notificationpermission

import androidx.lifecycle.ViewModel
import permission.NotificationPermissionHandler
import requests.RequestInterval

/** The notification permission primer's model: each of its three buttons hands its answer on. */
class NotificationPermissionViewModel : ViewModel() {
    lateinit var permissionHandler: NotificationPermissionHandler

    fun onNotificationPermissionDialogYes() = permissionHandler.onAnswer(null)

    fun onNotificationPermissionDialogNo() = permissionHandler.onAnswer(RequestInterval.DECLINED)

    fun onNotificationPermissionDialogRemindMeLater() = permissionHandler.onAnswer(RequestInterval.REMIND_LATER)
}
