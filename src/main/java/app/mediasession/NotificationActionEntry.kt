package app.mediasession

import androidx.core.app.NotificationCompat

/** A notification button and the playback action bit that shows it (MediaNotificationBuilder). */
internal class NotificationActionEntry(val action: Long, val notificationAction: NotificationCompat.Action)
