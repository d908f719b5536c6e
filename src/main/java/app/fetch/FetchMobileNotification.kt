package app.fetch

import app.resolve.MobileNotifications

/**
 * What asking the service for a mobile notification gave: one to show, or none.
 */
sealed interface FetchMobileNotification

/** No notification to show (or the request failed). */
object NoNotifications : FetchMobileNotification

data class NotificationAvailable(val notification: MobileNotifications) : FetchMobileNotification
