/*
 * Wraps a media3 PlaybackException as its cause in a MediaEvent.
 */
package playback

import androidx.media3.common.PlaybackException

data class ContentExpired(
    val cause: PlaybackException
) : MediaEvent
