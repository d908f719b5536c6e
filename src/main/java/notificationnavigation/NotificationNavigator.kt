package notificationnavigation

import bc.NavDispatcherRegistry
import com.obrezo.jr.R

/**
 * The generic notification dialog's navigation: closing the notification pops the dialog from the
 * nav controller that shows it (the registry holds each live main screen's controller).
 */
class NotificationNavigator(private val registry: NavDispatcherRegistry) {
    fun closeNotification() {
        val controllers = synchronized(NavDispatcherRegistry.lock) { registry.dispatchers.keys.toList() }
        controllers.firstOrNull { it.currentDestination?.id == R.id.genericNotificationDialogFragment }?.popBackStack()
    }
}
