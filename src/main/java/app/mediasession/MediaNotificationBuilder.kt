/*
 * Builds the media-style playback notification from session metadata and playback state. The
 * constructor prepares five fixed button entries (previous, play, pause, next, dismiss) and clears
 * any notifications left from before. buildNotification then creates the channel if needed, fills
 * in title, subtitle and artwork, and shows only the entries whose action bits are set in the
 * playback state. Media buttons send broadcasts to the app's media button receiver. The dismiss
 * button and swiping the notification away both start the stop service intent.
 */
package app.mediasession

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.KeyEvent
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver
import app.ui.util.MiscUtils
import com.obrezo.jr.R

internal class MediaNotificationBuilder(private val context: Context) {
    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Button entries in display order. buildNotification keeps this order when filtering, so this
     * order decides the compact view indices.
     */
    private val actions: ArrayList<NotificationActionEntry>

    /**
     * Stop-service intent shared by the dismiss button and the notification's delete action.
     * Request code 2 matches the one PlaybackMediaSessionCallback uses for the same stop intent.
     */
    private val deleteIntent = PendingIntent.getService(
        context,
        CloseNotificationRequestCode,
        MiscUtils.createStopIntent(context),
        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    init {
        val actions = arrayListOf<NotificationActionEntry>()
        actions.add(
            createAction(
                R.drawable.notif_previous,
                context.getString(R.string.previous),
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            )
        )
        actions.add(
            createAction(
                R.drawable.notif_play,
                context.getString(R.string.play),
                PlaybackStateCompat.ACTION_PLAY
            )
        )
        actions.add(
            createAction(
                R.drawable.notif_pause,
                context.getString(R.string.pause),
                PlaybackStateCompat.ACTION_PAUSE
            )
        )
        actions.add(
            createAction(
                R.drawable.notif_next,
                context.getString(R.string.next),
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            )
        )
        // Dismiss is not a media key, so it bypasses createAction and uses the stop intent
        // directly. Its ActionDismiss bit only controls whether the button is shown.
        actions.add(
            NotificationActionEntry(
                ActionDismiss,
                NotificationCompat.Action(
                    R.drawable.notif_close, context.getString(R.string.dismiss), deleteIntent
                )
            )
        )
        this.actions = actions
        // Removes every notification this app has posted, so none from an earlier session stays
        // visible once the builder is created.
        notificationManager.cancelAll()
    }

    /**
     * Builds a button whose pending intent broadcasts a media key down event to the app's single
     * media button receiver. The intent is null, leaving a button that does nothing, when no
     * unique receiver exists or the action has no key code.
     */
    private fun createAction(
        iconResId: Int,
        title: String,
        action: Long
    ): NotificationActionEntry {
        val mediaButtonReceiver: ComponentName? =
            MediaButtonReceiver.getMediaButtonReceiverComponent(context)
        val pendingIntent = if (mediaButtonReceiver == null) {
            Log.w(
                "MediaButtonReceiver",
                "A unique media button receiver could not be found in the given context, so couldn't build a pending intent."
            )
            null
        } else {
            // Zero equals KeyEvent.KEYCODE_UNKNOWN, so an action not listed below, such as
            // ActionDismiss, falls into the null branch.
            var keycode = 0
            when (action) {
                PlaybackStateCompat.ACTION_PLAY -> keycode = KeyEvent.KEYCODE_MEDIA_PLAY
                PlaybackStateCompat.ACTION_PAUSE -> keycode = KeyEvent.KEYCODE_MEDIA_PAUSE
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT -> keycode = KeyEvent.KEYCODE_MEDIA_NEXT
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS -> keycode =
                    KeyEvent.KEYCODE_MEDIA_PREVIOUS

                PlaybackStateCompat.ACTION_STOP -> keycode = KeyEvent.KEYCODE_MEDIA_STOP
                PlaybackStateCompat.ACTION_FAST_FORWARD -> keycode =
                    KeyEvent.KEYCODE_MEDIA_FAST_FORWARD

                PlaybackStateCompat.ACTION_REWIND -> keycode = KeyEvent.KEYCODE_MEDIA_REWIND
                PlaybackStateCompat.ACTION_PLAY_PAUSE -> keycode =
                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
            }
            if (keycode == KeyEvent.KEYCODE_UNKNOWN) {
                Log.w(
                    "MediaButtonReceiver",
                    "Cannot build a media button pending intent with the given action: $action"
                )
                null
            } else {
                val intent = Intent(Intent.ACTION_MEDIA_BUTTON)
                intent.component = mediaButtonReceiver
                intent.putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, keycode))
                // From Android 12 on, a pending intent must state its mutability; earlier versions
                // take no flag.
                val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_MUTABLE
                } else {
                    0
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The key code doubles as the request code, so each button gets its own pending
                // intent instead of replacing the others, which share the same action and
                // component.
                PendingIntent.getBroadcast(context, keycode, intent, flags)
            }
        }

        return NotificationActionEntry(action, NotificationCompat.Action(iconResId, title, pendingIntent))
    }

    /**
     * Builds a fresh notification from the given metadata, state and session token. Nothing from
     * earlier calls is kept except the created channel.
     */
    fun buildNotification(
        metadata: MediaMetadataCompat,
        mediaState: PlaybackStateCompat,
        token: MediaSessionCompat.Token
    ): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created once and reused. The app cannot change its settings
            // afterwards, so edits below only take effect when the channel does not exist yet.
            if (notificationManager.getNotificationChannel(NotificationChannelId) == null) {
                val name = context.getString(R.string.playback_notification_category_name)
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val mChannel = NotificationChannel(NotificationChannelId, name, importance).apply {
                    description =
                        context.getString(R.string.playback_notification_category_description)
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    setShowBadge(false)
                    enableVibration(false)
                    vibrationPattern = longArrayOf(0L)
                    setSound(null, null)
                }
                notificationManager.createNotificationChannel(mChannel)
            }
        }
        val notificationBuilder = NotificationCompat.Builder(context, NotificationChannelId).apply {
            setSmallIcon(R.drawable.notification_icon)
            setShowWhen(false)
            // Ongoing is only set from Android 12 on. On older versions the notification stays
            // swipeable, and swiping it fires the delete intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                setOngoing(true)
            }
            setAutoCancel(false)
            setCategory(Notification.CATEGORY_TRANSPORT)
            setVisibility(Notification.VISIBILITY_PUBLIC)
            setPriority(0)
            setVibrate(longArrayOf(0L))
            // Opens the main activity by class name. FLAG_UPDATE_CURRENT keeps a single content
            // intent with request code 0.
            val contentIntent =
                Intent().setClassName(context, "com.obrezo.app.ui.MainActivity").let { notificationIntent ->
                    PendingIntent.getActivity(
                        context,
                        0,
                        notificationIntent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }
            setContentIntent(contentIntent)
            setDeleteIntent(this@MediaNotificationBuilder.deleteIntent)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
            }
        }
        val description = metadata.description
        val title = description.title
        val subtitle = description.subtitle
        val bitmap = description.iconBitmap
        notificationBuilder.apply {
            setContentTitle(title)
            setContentText(subtitle)
        }
        notificationBuilder.apply {
            setTicker(title)
        }
        // A recycled bitmap cannot be drawn, so in that case the notification is posted without
        // artwork.
        if (bitmap != null && !bitmap.isRecycled) {
            notificationBuilder.setLargeIcon(bitmap)
        }
        // An entry is shown only if all of its bits are set. With actions PLAY (4) | SKIP_TO_NEXT
        // (32) | 8388608, the shown buttons are play, next and dismiss, while previous (16) and
        // pause (2) are dropped.
        val setActionBits: Long = mediaState.actions
        val displayedActions = actions.filter {
            (setActionBits and it.action) == it.action
        }
        displayedActions.forEach { notificationBuilder.addAction(it.notificationAction) }
        MediaStyle().also { mediaStyle ->
            val stopIntent = PendingIntent.getService(
                context.applicationContext,
                CloseNotificationRequestCode,
                MiscUtils.createStopIntent(context.applicationContext),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            token.also { sessionToken -> mediaStyle.setMediaSession(sessionToken) }
            // Every shown button goes into the compact view; in the example above the indices are
            // 0, 1 and 2.
            val controlIndices = displayedActions.indices.toList()
            mediaStyle.setShowActionsInCompactView(*controlIndices.toIntArray())
        }.also { style -> notificationBuilder.setStyle(style) }

        return notificationBuilder.build()
    }

    companion object {
        /**
         * The same id is used both to look up and to create the channel, so renaming it creates a
         * new channel and leaves the old one registered.
         */
        private const val NotificationChannelId = "PlaybackService.NotificationChannelId"
        private const val CloseNotificationRequestCode = 2

        // Action bit of the dismiss button, handled as a custom action by the session callback
        private const val ActionDismiss = 8388608L
    }
}
