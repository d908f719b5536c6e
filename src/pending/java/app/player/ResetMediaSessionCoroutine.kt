package app.player

import android.os.SystemClock
import android.support.v4.media.i_2
import android.support.v4.media.session.b0_2
import android.support.v4.media.session.y_2
import androidx.lifecycle.j1_2
import app.log.TaggedLogger
import com.obrezo.app.TrackPlayerService
import com.google.firebase.messaging.r_2

internal class ResetMediaSessionCoroutine(
    private val service: TrackPlayerService,
    private val mode: Int,
) {
    suspend fun run() {
        // Mode 0 clears the session and stops the service. Any other mode touches only
        // notificationUpdateJob.
        when (mode) {
            0 -> {
                val delegate = service.mediaSessionDelegate
                val metadata = delegate.extras as j1_2
                val sessionCompat = delegate.mediaSession as y_2?

                if (sessionCompat != null) {
                    (delegate.logger as TaggedLogger).info("Reset media session.")

                    // Album, artist and title are set to empty strings and art to null, so no
                    // earlier track details remain.
                    metadata.A(
                        "android.media.metadata.ALBUM",
                        "",
                    )

                    metadata.z(0L)

                    metadata.A(
                        "android.media.metadata.ARTIST",
                        "",
                    )

                    metadata.A(
                        "android.media.metadata.TITLE",
                        "",
                    )

                    (metadata.f as i_2).i(
                        "android.media.metadata.ART",
                        null,
                    )

                    // Metadata is written only once all its fields are cleared.
                    sessionCompat.e(metadata.l())

                    delegate.initialized = false

                    // Start over with an empty playback state stamped with the current time.
                    val stateBuilder = b0_2()
                    // The fresh builder replaces the stored one, so later updates start from this
                    // zeroed state.
                    delegate.playbackStateBuilder = stateBuilder
                    // elapsedRealtime is not wall-clock time, so changes to the system clock do
                    // not shift the stamp.
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    stateBuilder.b = 0
                    stateBuilder.c = 0L
                    stateBuilder.h = elapsedRealtime
                    stateBuilder.d = 0.0F
                    stateBuilder.e = 0L
                    sessionCompat.f(stateBuilder.a())
                }

                // Runs even when there is no session. 1 is STOP_FOREGROUND_REMOVE, so the
                // foreground notification is removed too.
                service.stopForeground(1)
                service.stopSelf()
            }

            else -> {
                r_2.s(
                    service.notificationUpdateJob,
                )
            }
        }
    }
}
