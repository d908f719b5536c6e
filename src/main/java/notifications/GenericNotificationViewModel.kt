package notifications

import androidx.lifecycle.ViewModel
import notificationnavigation.NotificationNavigator

/** The generic notification dialog's model: its OK button closes the notification. */
class GenericNotificationViewModel : ViewModel() {

    lateinit var navigator: NotificationNavigator

    fun onDismissButtonClicked() {
        navigator.closeNotification()
    }
}
