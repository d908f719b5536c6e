package app.resolve

/**
 * Mobile notification with its type and message.
 *
 * @property notificationType Type of notification
 * @property message Notification message
 */
data class MobileNotifications(
    val notificationType: MobileNotificationType,
    val message: String
)
