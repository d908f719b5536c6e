package app.offline.cleanup

import app.artwork.ContentId
import org.joda.time.Duration

/**
 * A piece of content that can be synced for offline playback, with its known durations.
 */
data class SyncableContent(

    val contentId: ContentId,

    val serverAvailableDuration: Duration?,

    val playableDuration: Duration,

    val eventualUnplayedDuration: Duration,

    val refreshFinished: Boolean,

) {

    /**
     * Returns the lesser of:
     * - [configTargetDuration], and
     * - the server available duration, if there is one.
     */
    fun resolveTargetDuration(configTargetDuration: Duration) =

        if (serverAvailableDuration == null) {

            // No server limit is known, so the config target is used unchanged.
            configTargetDuration

        } else {

            // Example: config 60 minutes, server 45 gives 45; equal values give the same result.
            if (configTargetDuration < serverAvailableDuration) {

                configTargetDuration

            } else {

                serverAvailableDuration
            }
        }
}
