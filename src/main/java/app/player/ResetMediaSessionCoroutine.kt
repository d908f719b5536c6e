/*
 * Resets the media session or stops notification work, depending on mode. Mode 0 blanks the
 * session's metadata and playback state when a session exists. It then stops the foreground state
 * and the service in either case. Any other mode only cancels the notification update job.
 */
package app.player

import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.log.TaggedLogger
import com.obrezo.app.TrackPlayerService

internal class ResetMediaSessionCoroutine(
    private val service: TrackPlayerService,
    private val mode: Int,
) {
    suspend fun run() {
        when (mode) {
            0 -> {
                val delegate = service.mediaSessionDelegate
                val metadata = delegate.metadataBuilder
                // When the session is null, the metadata and state reset is skipped, but the
                // service below still stops.
                val sessionCompat = delegate.mediaSession as MediaSessionCompat?

                if (sessionCompat != null) {
                    (delegate.logger as TaggedLogger).info("Reset media session.")

                    // Album, artist, title, duration and art are each set to empty, zero or null,
                    // so the built metadata carries none of the previous item's values.
                    metadata.putString(
                        "android.media.metadata.ALBUM",
                        "",
                    )

                    metadata.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0L)

                    metadata.putString(
                        "android.media.metadata.ARTIST",
                        "",
                    )

                    metadata.putString(
                        "android.media.metadata.TITLE",
                        "",
                    )

                    metadata.putBitmap(
                        "android.media.metadata.ART",
                        null,
                    )

                    sessionCompat.setMetadata(metadata.build())

                    delegate.started = false

                    // Start over with an empty playback state stamped with the current time.
                    val stateBuilder = PlaybackStateCompat.Builder()
                    // The new builder replaces the delegate's, so later state updates start from
                    // this empty state.
                    delegate.playbackStateBuilder = stateBuilder
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    // STATE_NONE at position 0 and speed 0, with actions set to 0, leaves
                    // controllers no transport actions to offer.
                    stateBuilder.setState(PlaybackStateCompat.STATE_NONE, 0L, 0.0F, elapsedRealtime)
                    stateBuilder.setActions(0L)
                    sessionCompat.setPlaybackState(stateBuilder.build())
                }

                // Flag value 1 is STOP_FOREGROUND_REMOVE, so the foreground notification is
                // removed as well.
                service.stopForeground(1)
                service.stopSelf()
            }

            else -> {
                service.notificationUpdateJob.cancel()
            }
        }
    }
}
